/*
 * Turns an XML dataset description into SQL text and can run that SQL against a data source taken
 * from Context. getSQLFromXML copies the root's string attributes, then builds statements in a
 * fixed order: database drops and creates, table drops and creates, index creates, then inserts.
 * Query entries are not returned; they go into the Context environment. load reads the
 * connection's product name and passes it as the hint that turns on the "if exists" clauses, then
 * runs the statements through DB. The static EOL is shared state that each getSQLFromXML call
 * resets before it builds any text.
 */
package com.calnovio.ajl;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class DatasetUtils {

	private static Logger log = Logger.getLogger(DatasetUtils.class);
	
	/**
	 * Set at each call: ";" when Context's "sql-gen-eol" is "true", empty otherwise.
	 */
	static private String EOL = ";";
	
	/**
	 * Convert the contents of a database XML data file to a list of SQL statements
	 * @param String file The XML filename to parse
	 * @return a list of sql statements
	 */
	static public HashObject getSQLFromXML(String file) {
		// No hint means no "if exists" or "if not exists" clauses in the output.
		return getSQLFromXML(file, null);
	}
	
	static public HashObject getSQLFromXML(String file, String hint) {
		// A fresh attribute map collects the root's string attributes, so the caller never sees
		// them.
		return getSQLFromXML(file, hint, new HashObject());
	}
	
	/**
	 * datasetAttributes is filled in place, so a caller such as load can read flags like init-db
	 * afterwards. The result is used as an ordered list of statement strings.
	 */
	static public HashObject getSQLFromXML(String file, String hint, HashObject datasetAttributes) {
		String IF_EXISTS = "if exists ";
		String IF_NOT_EXISTS = "if not exists ";
		
		boolean runDDL = true;
		boolean runDML = true;
		
		// Only an exact lowercase "mysql" hint keeps the clauses. load lowercases the product
		// name, so a reported "MySQL" matches.
		if (!"mysql".equals(hint)) {
			IF_EXISTS = "";
			IF_NOT_EXISTS = "";
		}
		
		// Recomputed on every call, so a change to sql-gen-eol takes effect on the next call.
		EOL = "true".equals(Context.get("sql-gen-eol")) ? ";" : "";
		
		HashObject hash = HashUtils.hashFromXML(file);
		
		
		// Child element lists are not Strings and are skipped. Plain root attributes overwrite any
		// caller entries that have the same key.
		for (Map.Entry entry : (Set<Map.Entry>) hash.toMap().entrySet()) {
			if (entry.getValue() instanceof String) {
				datasetAttributes.put(entry.getKey(), entry.getValue());
			}
		}
		
		// Anything but the exact string "false", including a missing value, leaves a flag on.
		runDDL = !"false".equals( datasetAttributes.get("runDDL") );
		runDML = !"false".equals( datasetAttributes.get("runDML") );
		
		StringBuilder createStmt = new StringBuilder();
		
		List<HashObject> dbs = hash.getObject("database");
		
		HashObject statements = new HashObject();
		
		// With runDDL off, databases produce nothing. Tables and indexes are still walked, and
		// their copied columns still merge into attribute lists that the insert step reads, but
		// their DDL text is discarded.
		if (dbs != null && runDDL) {
			for (HashObject db : dbs) {
				createStmt = new StringBuilder();

				// "drop" matches "true" in any case. For example, name app under the mysql hint
				// gives "drop database if exists app" followed by "create database if not exists
				// app".
				if ("true".equalsIgnoreCase(db.get("drop"))) {
					createStmt.append("drop database ").append(IF_EXISTS).append(db.get("name")).append(EOL).append("\n\n");
					statements.add(createStmt.toString());
					createStmt = new StringBuilder();				
				}

				createStmt.append("create database ").append(IF_NOT_EXISTS).append(db.get("name")).append(EOL).append("\n\n");
				statements.add(createStmt.toString());
			}
		}
		
		List<HashObject> tables = hash.getObject("table");
		
		if (tables != null) {
			
			for (HashObject table : tables) {
				
				createStmt = new StringBuilder();
				
				if ("true".equalsIgnoreCase(table.get("drop"))) {
					createStmt.append("drop table ").append(IF_EXISTS).append(table.get("name")).append(EOL).append("\n\n");
					if (runDDL) {
						statements.add(createStmt.toString());
					}
					createStmt = new StringBuilder();				
				}
				
				// temp="true" yields "create temporary table ...".
				String tableType = "true".equalsIgnoreCase(table.get("temp")) ? "temporary " : "";
				String options = table.get("options");
				
				createStmt.append("create ").append(tableType).append("table ").append(IF_NOT_EXISTS).append(table.get("name")).append("\n(\n");
				
				List<HashObject> attributes = table.getObject("attribute");
				
				// The empty list is stored back on the table, so a later table copying this one,
				// or the insert lookup, gets a list rather than null.
				if (attributes == null) {
					attributes = new HashObject();
					table.put("attribute", attributes);
				}
				
				if (table.get("copy") != null) {
					HashObject tableToCopy = find(tables, table.get("copy"));
					// Copied columns go at index 0, so they come before this table's own columns
					// in the create statement. A missing table, or a later one without columns,
					// gives none.
					List<HashObject> copied = tableToCopy == null ? null : tableToCopy.getObject("attribute");
					if (copied != null) {
						attributes.addAll(0, copied);
					}
				}
				
				//
				// write the attributes
				//
				
				if (attributes != null) {
					
					// Columns after the first are preceded by ",\n". For example, id int required
					// and name varchar(20) default 'x' give "    id int not null,\n    name
					// varchar(20) default 'x'". The default is written as given.
					int count = 0;
					
					for (HashObject attr : attributes) {
						
						if (count > 0) {
							createStmt.append(",\n");
						}

						createStmt.append("    ").append(attr.get("name")).append(" ").append(attr.get("type"));

						if (attr.get("default") != null) {
							createStmt.append(" default ").append( attr.get("default") );
						}
						
						if ("true".equalsIgnoreCase(attr.get("required"))) {
							createStmt.append(" not null");
						}
						
						count++;
					}
					
				}
				
				// Any options text follows the closing parenthesis after one space.
				createStmt.append("\n)").append(options == null ? "" : (" " + options) ).append(EOL).append("\n\n");
				if (runDDL) {
					statements.add(createStmt.toString());
				}
			}
			
		}
		
		List<HashObject> indexes = hash.getObject("index");
		
		if (indexes != null) {
			for (HashObject index : indexes) {

				List<HashObject> columns = index.getObject("column");
				
				//
				// If there are no columns, start with an empty list.
				//
				
				if (columns == null) {
					columns = new HashObject();
					index.put("column", columns);
				}
				
				// copy puts the named index's columns in front of this one's, and takes its type
				// when this one has none. The named index must be in the index list.
				if (index.get("copy") != null) {
					HashObject indexToCopy = find(indexes, index.get("copy") );
					if (index.get("type") == null && indexToCopy.get("type") != null) {
						index.put("type", indexToCopy.get("type") );
					}
					columns.addAll(0, indexToCopy.getObject("column"));
				}
				
				createStmt = new StringBuilder();
				// For example, type unique, name ix, table t, columns a and b give "create unique
				// index ix on t\n(\n    a,\n    b\n)".
				String indexType = index.get("type") == null ? "" : index.get("type") + " ";
				
				createStmt.append("create ").append(indexType).append("index ").append(index.get("name")).append(" on ").append(index.get("table")).append("\n(\n");

				if (columns != null) {
					int count = 0;

					for (HashObject column : columns) {

						if (count > 0) {
							createStmt.append(",\n");
						}

						createStmt.append("    ").append(column.get("name"));
						count++;
					}
				}
				createStmt.append("\n)").append(EOL).append("\n\n");

				if (runDDL) {
					statements.add(createStmt.toString());
				}
			}			
			
		}
		
		List<HashObject> inserts = hash.getObject("insert");
		
		if (inserts != null) {
			
			// Each insert element maps table names to lists of rows, and each row becomes its own
			// statement.
			for (HashObject table : inserts) {
				
				Iterator keys = table.keySet().iterator();
					
				while (keys.hasNext()) {
					String tableName = (String)keys.next();
					
					// Column types come from the table definitions above, after copies were
					// merged, so quoting depends on those definitions.
					HashObject tableDef = tables == null ? null : find(tables, tableName);
					
					List<HashObject> attributes = null;
					
					if (tableDef != null) {
						attributes = tableDef.getObject("attribute");
					}
					
					List<HashObject> items = table.getObject(tableName);
					
					for (HashObject item : items) {
						
						createStmt = new StringBuilder();
						createStmt.append("insert into ").append(tableName).append(" (");
						// Names and values come from two passes over item.keySet(). Each value
						// lines up with its name only because both passes see the same iteration
						// order.
						Iterator<String> iter = item.keySet().iterator();
						
						int count = 0;
						
						while (iter.hasNext()) {
							String attrName = iter.next();
							
							if (count > 0) {
								createStmt.append(",");
							}
							
							createStmt.append(attrName);
							count++;
						}
						
						createStmt.append(") values (");
						count = 0;
						
						iter = item.keySet().iterator();
						
						while (iter.hasNext()) {
							String attrName = iter.next();
							
							if (count > 0) {
								createStmt.append(",");
							}
							
							if (attributes != null) {
								HashObject attr = find(attributes, attrName);

								// Quoted only when the declared type contains lowercase "char",
								// e.g. "varchar(20)", with each quote doubled; other values and
								// undeclared columns or tables are written raw.
								if ( attr != null && attr.get("type").contains("char") ) {
									createStmt.append("'").append( item.get(attrName).replace("'", "''") ).append("'");
								}
								else {
									createStmt.append( item.get(attrName) );
								}
							}
							else {
								createStmt.append( item.get(attrName) );
							}
							
							count++;

						}
						
						// Inserts end with a single newline, not the blank line used after DDL.
						createStmt.append(")").append(EOL).append("\n");
						
						// With runDML false the text is built but dropped.
						if (runDML) {
							statements.add(createStmt.toString());
						}							
					}		
				}				
			}
		}
		
		List<HashObject> queries = hash.getObject("query");
		
		if (queries != null) {
			for (HashObject query : queries) {
				String eol = EOL;
				// eol="false" drops the terminator for that query only.
				if ("false".equals(query.get("eol"))) {
					eol = "";
				}
				
				// The query text plus its eol is stored in the Context environment under the query's
				// "key".
				String q = query.get(":internal:text") + eol;
				Context.putEnv(query.get("key"), q);
				
			}
		}
		
		return statements;
		
	}
	
	/**
	 * Connects only when initdb is true, to read the product name used as the hint. Otherwise the
	 * SQL has no hint, but the file's init-db can still switch execution on. Returns the DB used,
	 * or null when nothing ran.
	 */
	public static DB load(String dbContext, String fileName, boolean initdb, boolean stopOnErrors) {
		
		String dbProduct = null;

		Connection c = null;
		
		if (initdb) {
			try {

				DataSource ds = Context.get(dbContext);

				c = ds.getConnection();

				DatabaseMetaData dbMeta = c.getMetaData();


				// Lowercased, so "MySQL" becomes the "mysql" hint that getSQLFromXML tests for.
				dbProduct = dbMeta.getDatabaseProductName().toLowerCase();
				
				String productVersion = dbMeta.getDatabaseProductVersion();


				log.debug(dbProduct + " version: " + productVersion + "\n\n");

				c.close();

			}
			catch (Exception e) {
				log.error("Cant get db meta data to hint DDL", e);
				// A metadata failure is always fatal, unlike many statement failures below.
				throw(new RuntimeException("Cant get db meta data to hint DDL", e));
			}
			finally {
				try {c.close();} catch (Exception e) {}
			}			
		}

		HashObject datasetAttributes = new HashObject();
		
		List<String> statements = DatasetUtils.getSQLFromXML(fileName, dbProduct, datasetAttributes);
		
		// The file can only switch these flags on; "false" or a missing value keeps the caller's
		// value.
		initdb = (datasetAttributes.get("init-db") != null && "true".equals(datasetAttributes.get("init-db"))) ? true : initdb;
		stopOnErrors = (datasetAttributes.get("stopOnErrors") != null && "true".equals(datasetAttributes.get("stopOnErrors"))) ? true : stopOnErrors;
		
		DB db = null;
		
		if (initdb) {
			
			db = new DB(dbContext);

			for (String statement : statements) {
				try {
					db.query(statement);
				}
				catch (Throwable e) {
					Throwable t = e;
					// Statements not starting with "drop" or "create", such as inserts, are
					// rethrown under stopOnErrors and skipped otherwise.
					if (!statement.startsWith("drop") && !statement.startsWith("create")) {
						if (stopOnErrors) {
							throw(new RuntimeException(t));
						}
						else {
							continue;
						}
					}
					
					// The innermost cause is tested, so a wrapped SQLException still matches.
					while (t.getCause() != null) {
						t = t.getCause();
					}
					
					// A drop or create error whose message says "does not exist", or contains both
					// "already" and "exists", is skipped even under stopOnErrors. Dropping a
					// missing table is one example. Any other error is rethrown only when
					// stopOnErrors is set.
					if (t instanceof SQLException && 
						((t.getMessage().contains("does not exist") ||
						  (t.getMessage().contains("already") && t.getMessage().contains("exists")))) ||
						!stopOnErrors) {
						continue;
					}
					else {
						throw(new RuntimeException(t));
					}
				}
			}
		}

		return db;

	}

	/**
	 * Linear search on each entry's "name". Returns the first match or null, and name must be
	 * non-null.
	 */
	private static HashObject find(List<HashObject> list, String name) {
		for (HashObject h : list) {
			if (name.equals(h.get("name"))) {
				return(h);
			}
		}
		
		return(null);
	}
	
	public static void main(String[] args) throws Exception {

	}

}
