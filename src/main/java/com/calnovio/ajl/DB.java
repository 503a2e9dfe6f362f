/*
 * Runs SQL through JDBC and turns every row into a map of string values, with optional
 * transactions, batching, stored procedure calls and a per-instance result cache. Each public call
 * obtains a DataSource, either by name from Context or JNDI or as given, and opens a connection if
 * none is started. It then prepares and binds the statement, executes it and copies the results
 * into a Result list, after which cleanup closes the JDBC objects. The connection stays open
 * between calls only while a transaction from begin or an AutoCleanupTX run is active; otherwise
 * every call uses a fresh connection. Failures go through recover, which rolls back or cleans up
 * and rethrows with the message of the stage that failed.
 */
package com.calnovio.ajl;

import java.io.Serializable;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class DB {
	private static final String TYPE_SELECT = "select";
	
	/**
	 * Statement text, bound values and the six-character verb of the current call; each public
	 * call overwrites them, so one instance runs one statement at a time.
	 */
	private String sql;
	private Object[] parms;
	private String type;
	/**
	 * Open connection; cleanup closes and nulls it unless a transaction or an AutoCleanupTX run
	 * keeps it.
	 */
	private Connection c;
	private boolean useCache;
	private boolean reuseConnection;
	private int cacheConcurrency = 10;
	/**
	 * Maps statement text to its Result; it is created lazily by useCache(true) or flushCache and
	 * shared with copies made by the DB(DB) constructor.
	 */
	private Map cache;
	/**
	 * Normally only one of these three is set per call: s for prepared queries and batches, cs for
	 * procedures, statement for execute(String).
	 */
	private PreparedStatement s;
	private CallableStatement cs;
	private Statement statement;
	private Result result;
	/**
	 * Objects built by a ResultMapper; filled instead of result when a mapper is set.
	 */
	private List beanResult;
	private DataSource ds;
	private String name;
	/**
	 * Rewritten before each stage so that recover can wrap a checked failure with the message of
	 * the step that failed.
	 */
	private String errorMessage = "";
	private boolean inTransaction = false;
	/**
	 * True once a connection is open for the current call or transaction; start is skipped while
	 * it is set, which is how a transaction reuses one connection.
	 */
	private boolean started = false;
	private ResultMapper resultMapper;
	
	/**
	 * Passed to every statement and also used as the initial capacity of Result and bean lists.
	 */
	private int fetchSize = 1000;
	/**
	 * -1 means no maximum row count; any other value goes to setMaxRows.
	 */
	private int limit = -1;
	/**
	 * Count of leading parms consumed by String.format and therefore skipped when binding.
	 */
	private int firstParm = 0;
	/**
	 * True after the first addBatch has prepared s; later addBatch calls only bind and add.
	 */
	private boolean inBatch;
	
	private static Logger logger = Logger.getLogger(DB.class);
	
	public DB(String aName) {
		this.name = aName;
	}
	
	public DB(DataSource ds) {
		this.ds = ds;
	}
	
	/**
	 * Copies the data source and shares the same cache map, so a flush in one instance empties it
	 * for both; connection and transaction state start fresh.
	 */
	public DB(DB db) {
		this.ds = db.ds;
		this.name = db.name;
		this.cache = db.cache;
		this.useCache = db.useCache;
	}
	
	/**
	 * The statement is trimmed here, so getType sees the first word even when the caller's text
	 * begins with whitespace.
	 */
	private void initFields(String stmt, int formatParms, Object... parms) {
		this.result = null;
		this.s = null;
		this.cs = null;
		this.firstParm = formatParms;
		this.sql = stmt.trim();
		logger.debug(sql);
		this.parms = parms;
	}

	private void getDataSource() {
		try {
			if (ds == null) {
				// A DataSource already registered under this name is used before falling back to a
				// JNDI lookup of jdbc/ plus the name under java:/comp/env, which is then handed to
				// Context.putEnv.
				ds = Context.get(name);
				if (ds == null) {
					javax.naming.Context initContext = new InitialContext();
					javax.naming.Context envContext = (javax.naming.Context) initContext.lookup("java:/comp/env");
					ds = (DataSource) envContext.lookup("jdbc/" + name);
					Context.putEnv(name, ds);
				}
			}
		} catch (Exception e) {
			// Clearing these flags means a failed lookup inside a transaction abandons it, and the
			// next call starts from scratch.
			inTransaction = false;
			started = false;
			throw new CheckedExceptionWrapper(e, "The datasource is not available");
		}
	}

	private void getConnection() {
		try {
			this.c = ds.getConnection();
			// Autocommit is turned off only for the first connection of a transaction; a pooled
			// connection handed back with autocommit off is reset to true so single calls commit
			// on their own.
			if (inTransaction && !started) { // start the TX
				c.setAutoCommit(false);
			} else if (!c.getAutoCommit()) {
				logger.debug("setting autocommit to true");
				c.setAutoCommit(true);
			}
		} catch (Exception e) {
			try {
				inTransaction = false;
				started = false;
				c.close();
			} catch (Exception f) {
				// nothing to do.
			}
			throw new CheckedExceptionWrapper(e, "Could not get a database connection.");
		}
	}

	/**
	 * Runs after every call and on failure; the rows have already been copied into the Result, so
	 * closing the result set loses no data.
	 */
	private void cleanup() {
		resultMapper = null;		
		// close the resultset / statement / connection
		if (result != null && result.resultSet != null)
			try {
				result.resultSet.close();
			} catch (Exception e) {
			}
		if (s != null) {
			try {
				s.close();
			} catch (Exception e) {
			} finally {
				s = null;
			}
		}
		if (statement != null) {
			try {
				statement.close();
			} catch (Exception e) {
			} finally {
				statement = null;
			}
		}
		if (cs != null) {
			try {
				cs.close();
			} catch (Exception e) {
			} finally {
				cs = null;
			}
		}
		// The connection survives only while a transaction or AutoCleanupTX run needs it;
		// resetting started here forces the next call to open a new connection.
		if (!inTransaction && !reuseConnection) {
			try {
				c.close();
			} catch (Exception f) {
				
			} finally {
				c = null;				
			}
			started = false;
		}
		// Any other statement call between addBatch and executeBatch replaces s and clears
		// inBatch, so the pending batch is lost.
		inBatch = false;
	}

	/**
	 * Runtime exceptions are rethrown unchanged; checked ones are wrapped with whatever
	 * errorMessage the failing stage set, for example Execute query failed.
	 */
	private void recover(Throwable t) {
		if (inTransaction)
			rollback();
		else
			cleanup();
		if (t instanceof RuntimeException) {
			throw (RuntimeException) t;
		}
		throw new CheckedExceptionWrapper(t, errorMessage);
	}

	private void start() {
		getDataSource();
		getConnection();
		started = true;
	}

	/**
	 * No connection is opened here; the next statement call sees inTransaction true and started
	 * false, so getConnection turns autocommit off and later calls reuse that connection until
	 * commit or rollback.
	 */
	public void begin() {
		inTransaction = true;
		started = false;
		inBatch = false;
	}

	/**
	 * Flags are cleared first so that cleanup closes the connection; a rollback error is ignored.
	 */
	public void rollback() {
		inTransaction = false;
		started = false;
		inBatch = false;
		try {
			c.rollback();
		} catch (Exception e) {
			// nothing to do.
		}
		cleanup();
	}

	public void commit() {
		// Nothing has run since begin, so no connection exists and there is nothing to commit.
		if (!started) {
			inTransaction = false;
			return;
		}
		Exception saved = null;
		try {
			c.commit();
		} catch (Exception e) {
			// A failed commit is followed by a rollback, and the connection is released before the
			// original error is rethrown.
			try {
				c.rollback();
			} catch (Exception f) {
			}
			saved = e;
		}
		inTransaction = false;
		started = false;
		cleanup();
		if (saved != null) {
			throw new CheckedExceptionWrapper(saved, "Commit failed.");
		}
	}

	public void end() {
		commit();
	}

	public Result getResults() {
		return result;
	}

	/**
	 * Only the prefix select, in any letter case, takes the executeQuery path; any other prefix
	 * runs through executeUpdate.
	 */
	private void getType() {
		type = sql.substring(0, 6).toLowerCase();
	}

	public int getFetchSize() {
		return fetchSize;
	}

	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
	}
	
	public int getLimit() {
		return limit;
	}
	
	public void setLimit(int limit) {
		this.limit = limit;
	}

	private void prepare() throws Throwable {
		errorMessage = "Prepare statement failed for " + sql;
		s = c.prepareStatement(sql);
		s.setFetchSize(fetchSize);
		if (limit != -1) {
			s.setMaxRows(limit);
		}
	}

	private void replaceParms() throws Throwable {
		errorMessage = "Parameters could not be set on the statement";
		if (parms == null || parms.length == 0) {
			return;
		}
		// all parms set as strings for now
		for (int i = firstParm; i < parms.length; i++) {
			// Bind positions are 1-based and start after the formatted parms: with firstParm 1 and
			// parms {"users","42"}, "42" goes to position 1. Each bound value must be a String or
			// null because of the cast.
			s.setString(i - firstParm + 1, (String) parms[i]);
		}
	}

	private void doSelect() throws Throwable {
		errorMessage = "Execute query failed.";
		// if a result mapper has been specified, call back for the list of beans.
	    if (resultMapper == null) {
		    // The Result constructor reads every row before cleanup runs, so the returned list
		    // stays usable after the result set is closed.
		    result = new Result(s.executeQuery(), 0);
	    } else {
	    	// result stays null in this branch; the mapped objects are returned through
	    	// beanResult.
	    	doResultMapperCallback(s.executeQuery());
	    }
	}

	private void doInsertUpdateOrDelete() throws Throwable {
		errorMessage = "Execute update failed.";
		result = new Result(null, s.executeUpdate());
	}
	
	private void execute() throws Throwable {
		if (type.equals(TYPE_SELECT))
			doSelect();
		else
			doInsertUpdateOrDelete();
	}

	public Result query(String stmt, Object... parms) {
		return query(stmt, 0, parms);
	}
	
	/**
	 * If formatParms is > 0 then sql will contain fmt.format(numparms)
	 * for the first formatParms of the parms and query will expect that
	 * number of anonymous parms. The rest of the parms will be
	 * resolved in the query the normal way.
	 */
	public Result query(String stmt, int formatParms, Object... parms) {
		// Example: query("select * from %s where id = ?", 1, "users", "42") formats the text to
		// select * from users where id = ? and then binds only "42".
		initFields(stmt, formatParms, parms);
		if (!started) {
			start();
		}
		try {
			// The verb comes from the text as it was before String.format runs.
			getType();
			// String.format receives all parms; the formatter ignores arguments beyond the
			// specifiers in the text.
			if (formatParms > 0)
				sql = String.format(sql, parms);
			prepare();
			replaceParms();
			execute();
			// Inside a transaction, cleanup leaves the connection open, so the next call joins the
			// same transaction.
			cleanup();
		} catch (Throwable t) {
			recover(t);
		}
		return result;
	}
	
	/**
	 * Use this call when you want the results of the query to be returned to the caller
	 * as a collection of objects returned by the resultMapper
	 */
	public List query(String stmt, ResultMapper mapper, Object... parms) {
		// cleanup clears the mapper, so it applies to this one call only.
		resultMapper = mapper;
		query(stmt, parms);
		return beanResult;
	}

	/**
	 * Only this no-parameter overload reads and fills the cache; a hit returns the cached object
	 * itself, so changes to it show up in later hits.
	 */
	public Result query(String stmt) {
		if (useCache) {
			Object cached = cache.get(stmt);
			if (cached != null)
				return (Result) cached;
		}
		Result r = query(stmt, new Object[0]);
		if (useCache)
			cache.put(stmt, r);
		return r;
	}
	
	/**
	 * Never consults the cache, so a repeated update always executes.
	 */
	public Result update(String stmt) {
		return query(stmt, new Object[0]);
	}

	/**
	 * The formatted text is evicted before running, so when the cache is on and rows come back,
	 * the fresh result replaces the cached copy.
	 */
	public Result executeNonCached(String stmt, Object... parms) {
		stmt = String.format(stmt, parms);
		flushStatement(stmt);
		return execute(stmt);
	}
	
	public Result executeNonCached(String stmt) {
		flushStatement(stmt);
		return execute(stmt);
	}

	public Result execute(String stmt, Object... parms) {
		stmt = String.format(stmt, parms);
		return execute(stmt);
	}

	/**
	 * Runs unprepared text on a plain Statement and lets the driver report whether it produced
	 * rows, instead of checking the verb.
	 */
	public Result execute(String stmt) {
		if (useCache) {
			Object cached = cache.get(stmt);
			if (cached != null)
				return (Result) cached;
		}

		boolean hasResults = false;
		if (!started) {
			start();
		}
		try {
			statement = c.createStatement();
			if (limit != -1) 
				statement.setMaxRows(limit);
			statement.setFetchSize(fetchSize);
			hasResults = statement.execute(stmt);
			if (hasResults) {
		    	if (resultMapper == null) {
			    	result = new Result(statement.getResultSet(), 0);
					// Only result-set outcomes are cached; update counts are never stored.
					if (useCache) {
						cache.put(stmt, result);
					}
		    	} else {
		    		doResultMapperCallback(statement.getResultSet());
		    	}
			} else {
				result = new Result(null, statement.getUpdateCount());
			}
			cleanup();
		} catch (Throwable t) {
			recover(t);
		}
		return result;
	}
	
	public void addBatch(String stmt, Object... parms) throws BatchUpdateException {
		addBatchWithFormat(stmt, 0, parms);
	}
	
	/**
	 * If formatParms is > 0 then stmt will contain fmt.format(numparms)
	 * for the first formatParms of the parms and query will expect that
	 * number of anonymous parms. The rest of the parms will be
	 * resolved in the query the normal way.
	 */
	public void addBatchWithFormat(String stmt, int formatParms, Object... parms) throws BatchUpdateException {
		try {
			// Only the first call of a batch prepares the statement, so the text and formatParms
			// of later calls are ignored; each call just binds its own parms and adds one entry to
			// the batch.
			if (!inBatch) {
				if (!started) {
					start();
				}
				initFields(stmt, formatParms, parms);
				if (formatParms > 0) {
					sql = String.format(sql, parms);
				}
				prepare();
			}
			inBatch = true;
			this.parms = parms;
			replaceParms();
			s.addBatch();

		} catch (Throwable t) {
			// A BatchUpdateException passes through without recover, so a transaction is not
			// rolled back.
			if (t instanceof BatchUpdateException) {
				throw (BatchUpdateException) t;
			}
			recover(t);
		}		
	}
	
	public Result executeBatch() throws BatchUpdateException {
		try {
			// A SUCCESS_NO_INFO entry counts as one row, positive counts are added, and
			// EXECUTE_FAILED entries are listed by index. For {2, SUCCESS_NO_INFO, EXECUTE_FAILED,
			// 0} the total is 3 and the failed indexes are {2}.
			int counts[] = s.executeBatch();
			List<Integer> failures = new ArrayList<Integer>(counts.length);
			int totalCount = 0;
			for (int i=0; i < counts.length; i++) {
				if (counts[i] == Statement.EXECUTE_FAILED) {
					failures.add(i);
				} else if (counts[i] == Statement.SUCCESS_NO_INFO) {
					totalCount += 1;
				} else if (counts[i] > 0) {
					totalCount += counts[i];
				}
			}
			int[] failedBatchIndexes = null;
			if (failures.size() > 0) {
				failedBatchIndexes = new int[failures.size()];
				for (int i=0; i < failures.size(); i++) {
					failedBatchIndexes[i] = failures.get(i);					
				}
			}
			result = new Result(null, totalCount, failedBatchIndexes, counts);
			cleanup();
		} catch (Throwable t) {
			// The driver's batch error is rethrown after cleanup without a rollback, so an open
			// transaction stays open and the counts can be read through getFailedBatchIndexes.
			if (t instanceof BatchUpdateException) {
				cleanup();
				throw (BatchUpdateException) t;
			}
			recover(t);
		}
		return result;
	}
	
	/**
	 * Lists the failed indexes from a batch exception. May return null if all statements succeeded.
	 * The index is 0 based - ie first stmt is 0, second is 1, etc
	 */
	public static int[] getFailedBatchIndexes(BatchUpdateException e) {
		return getFailedBatchIndexes(e.getUpdateCounts());		
	}
	
	
	/**
	 * Lists the failed indexes from a batch exception. May return null if all statements succeeded.
	 * The index is 0 based - ie first stmt is 0, second is 1, etc
	 */
	public static int[] getFailedBatchIndexes(int counts[]) {
		// For {1, EXECUTE_FAILED, 1, EXECUTE_FAILED} this returns {1, 3}; with no failures the
		// result is null rather than an empty array.
		List<Integer> failures = new ArrayList<Integer>(counts.length);
		for (int i=0; i < counts.length; i++) {
			if (counts[i] == Statement.EXECUTE_FAILED) {
				failures.add(i);
			}
		}
		int[] failedBatchIndexes = null;
		if (failures.size() > 0) {
			failedBatchIndexes = new int[failures.size()];
			for (int i=0; i < failures.size(); i++) {
				failedBatchIndexes[i] = failures.get(i);					
			}
		}
		return failedBatchIndexes;		
	}
	
    /**
     * Work that execute(AutoCleanupTX) runs on a single connection.
     */
    public static abstract class AutoCleanupTX {
    	public abstract void execute() throws Exception;  
    }
    
    public void execute(AutoCleanupTX tx) {
    	// While this is set, cleanup keeps the connection and the started flag, so every call
    	// inside tx.execute reuses one autocommit connection. Clearing it before the final cleanup
    	// closes that connection on both success and failure.
    	reuseConnection = true;
    	try {
    		tx.execute();
    		reuseConnection = false;
    		cleanup();
    	} catch (Throwable t) {
    		reuseConnection = false;
    		recover(t);
    	}
    }
    
    /**
     * Turns one row, held as a HashObject keyed by lowercase column name with string values, into
     * an object of the caller's choice.
     */
    public static abstract class ResultMapper {
    	public abstract Object mapRow(HashObject map) throws Exception;
    }
    
	public List query(String stmt, ResultMapper mapper) {
		return query(stmt, mapper, new Object[0]);
	}
	
	// make sure all the results are captured as strings then this is converted to a 
	// map which is what gets returned

	public class Result extends ArrayList<HashObject> implements List<HashObject>, Serializable {
		/**
		 * Rows of a query as HashObjects, plus update counts for writes and batches; it is an
		 * inner class so it can use the enclosing fetchSize and errorMessage. The result set is
		 * held only while rows are read, and cleanup closes it afterwards.
		 */
		transient ResultSet resultSet = null;
		int recordsAffected = 0;
		int[] failedBatchIndexes;
		int[] batchRecordsAffected;
		private String[] colNames;

		@Override
		public HashObject get(int index) {
			return super.get(index);
		}

		public HashObject first() {
			// Throws IndexOutOfBoundsException on an empty result.
			return super.get(0);
		}

		public Result(ResultSet results, int recordsAffected, int failedBatchIndexes[], int batchRecordsAffected[])
				throws Throwable {
			super(fetchSize);
			this.resultSet = results;
			this.recordsAffected = recordsAffected;
			this.failedBatchIndexes = failedBatchIndexes;
			this.batchRecordsAffected = batchRecordsAffected;
			if (results != null)
				populateResults();
		}

		public Result(ResultSet results, int recordsAffected) throws Throwable {
			this(results, recordsAffected, null, null);
		}

		/**
		 * Wraps a single procedure return value as one row under the key return; a null value
		 * gives an empty Result.
		 */
		public Result(Object o) {
			super(1);
			this.recordsAffected = 0;
			// only treat the return value as a row if it isn't null
			if (o != null) {
				HashObject row = new HashObject();
				this.add(row);
				row.put("return", o);
			}
		}

		/**
		 * Builds exactly one row from parallel arrays, so names and values must have the same
		 * length; empty arrays still give one row with no columns.
		 */
		public Result(String[] names, Object[] values) {
			// iterate through the parallel arrays, one row with a column per name/value pair
			HashObject row = new HashObject();
			this.add(row);
			for (int i = 0; i < names.length; i++) {
				row.put(names[i], values[i]);
			}
		}
		
		/**
		 * Remap to queries results to a map where the key is the name of a column and 
		 * the value is the list of HashObjects where that column has the same value.
		 * 
		 */
		public Map<String,List<HashObject>> remap(String key) {
			// Groups rows by their value in column key, keeping the original order within each
			// group. For rows whose key values are a, b, a, the map holds a with two rows and b
			// with one.
			Map<String,List<HashObject>> remap = new HashMap<String,List<HashObject>>();
			for (HashObject ho: this) {
				if (remap.keySet().contains(ho.get(key))) {
					remap.get(ho.get(key)).add(ho);
				} else {
					List<HashObject> vals = new ArrayList<HashObject>();
					vals.add(ho);
					remap.put(ho.get(key), vals);
				}
			}
			return remap;
		}
		
		public List<Map> unwrapAll() {
			List<Map> l = new ArrayList<Map>(this.size());
			for (HashObject ho: this) {
				l.add(ho.toMap());
			}
			return l;
		}

		@Override
		public Iterator<HashObject> iterator() {
			return super.iterator();
		}

		/**
		 * Every value is read with getString, so numbers and dates arrive as strings; column
		 * labels, meaning aliases where given, are lowercased to form the keys.
		 */
		private void populateResults() throws Throwable {
			DB.this.errorMessage = "Unable to populate results from the database";

			int i;
			int cols = 0;

			// add the columns as the HashObject header.
			ResultSetMetaData meta = resultSet.getMetaData();
			cols = meta.getColumnCount();
			colNames = new String[cols];
			StringBuilder colNamesStr = new StringBuilder();
			for (i = 1; i <= cols; i++) {
				// get the column name converted to lowercase
				String colName = meta.getColumnLabel(i).toLowerCase();
				colNames[i - 1] = colName;
				if (i < cols)
					colNamesStr.append(colNames[i - 1] + ":");
				else
					colNamesStr.append(colNames[i - 1]);
			}
			
			// create the intmap so we only have to create it once
			IntMap intMap = new IntMap(colNames);
			
			logger.debug(colNamesStr);
			// add the rows of data
			String vals[];
			// One shared IntMap serves all rows, and each row holds only its own value array.
			while (resultSet.next()) {
				vals = new String[cols];
				for (i = 1; i <= cols; i++) {
					vals[i-1] = resultSet.getString(i);
				}
				HashObject row = new HashObject(intMap, vals);
				add(row);
			}
			logger.debug("\n" + size() + " rows returned");
		}

		@Override
		public boolean isEmpty() {
			return size() == 0;
		}

		public int getRecordsAffected() {
			return recordsAffected;
		}
		
		public int[] getBatchRecordsAffected() {
			return batchRecordsAffected;
		}

		public void setRecordsAffected(int recordsAffected) {
			this.recordsAffected = recordsAffected;
		}
		
		public int[] getFailedBatchIndexes() { return failedBatchIndexes; }
	
		public String[] getColumnNames() {
			return colNames;
		}

		/**
		 * The int form compares by column position and the String form by column name.
		 */
		public Comparator getComparator(int colIndex) {
			return new ColumnComparator(colIndex); 
		}
		
		public Comparator getComparator(String key) {
			return new ColumnComparator(key);
		}
	}
	
	/**
	 * This internal class is used to provide a comparator for HashObject
	 */
	class ColumnComparator implements Comparator {
		int colIndex = 0;
		String colName = null;
		
		ColumnComparator(int colIndex) {
			this.colIndex = colIndex;
		}
		
		ColumnComparator(String col) {
			this.colName = col;
		}
		
		/**
		 * Compare two HashObjects on the same specified column.
		 */
		@Override
		public int compare(Object arg0, Object arg1) {
			// Values are compared as Strings in natural order, so numeric columns sort lexically:
			// "10" comes before "9".
			HashObject left = (HashObject) arg0;
			HashObject right = (HashObject) arg1;
			if (colName == null)
				return ((String)left.get(colIndex)).compareTo((String)right.get(colIndex));
			else
				return ((String)left.get(colName)).compareTo(((String)right.get(colName)));
		}
		
	}
	
	/**
	 * Returns true if results are cached on first call.
	 * 
	 * Subsequent calls will return the same results without 
	 * executing the sql again.
	 */
	public boolean useCache() {
		return useCache;
	}

	/**
	 * Set true to cause results to be cached on first call.
	 * 
	 * Subsequent calls will return the same results without 
	 * executing the sql again.
	 */
	public void useCache(boolean useCache) {
		// Enabling creates an empty cache if none exists; disabling keeps the entries, which are
		// served again if the cache is re-enabled.
		this.useCache = useCache;
		if (useCache && cache == null) {
			flushCache();
		}
	}
	
	/**
	 * How many threads can write to the cache without 
	 * contention. Default is 10.
	 */
	public void setCacheConcurrency(int concurrency) {
		cacheConcurrency = concurrency;
		flushCache();
	}

	/**
	 * Flush the cache from memory.
	 */
	public void flushCache() {
		// Keys are removed one by one while iterating; the key set of a ConcurrentHashMap allows
		// this without a ConcurrentModificationException.
		if (cache != null) {
			Set<String> keys = cache.keySet();
			// be careful of concurrency here
			// only remove one entry at a time.
			for (String key: keys) {
				cache.remove(key);
			}
		} else {
			// Initial capacity 1000, load factor 0.75, and cacheConcurrency as the concurrency
			// level.
			cache = new ConcurrentHashMap(1000, .75f, cacheConcurrency);
		}
	}
	
	/**
	 * Evict this statement from the cache.
	 */
	public void flushStatement(String stmt) {
		if (stmt != null && cache != null) {
			cache.remove(stmt);
		}
	}

	/**
	 * Cancel the Statement which is currently executing
	 */
	public void cancel() {
		// Prefers the prepared statement, then the callable one, then the plain one; after cleanup
		// all three are null and this does nothing.
		Statement statement = null;
		if (s != null) {
			statement = s;
		} else if (cs != null) {
			statement = cs;
		} else {
			statement = this.statement;
		}
		if (statement != null) {
			try {
				statement.cancel();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}


	// **************************************************
	// STORED PROCEDURE SUPPORT
	// **************************************************
	
	private void prepareProcedure(int[] out) throws Throwable {
		errorMessage = "Prepare procedure callable statement failed for ";
		cs = c.prepareCall(sql);
		// register the out parameters
		for (int i = 0; i < out.length; i++) {
			// Every out position is registered as Types.OTHER; the other overload takes a type for
			// each position.
			cs.registerOutParameter(out[i], Types.OTHER);
		}
	}

	private void prepareProcedure(int[] out, int[] outTypes) throws Throwable {
		errorMessage = "Prepare procedure callable statement failed for ";
		cs = c.prepareCall(sql);
		// register the out parameters with their given types
		for (int i = 0; i < out.length; i++) {
			// outTypes runs parallel to out, so outTypes[i] is the type for position out[i].
			cs.registerOutParameter(out[i], outTypes[i]);
		}
	}
	
	private void replaceProcedureParms(int[] in) throws Throwable {
		errorMessage = "Parameters could not be set on the statement";

		// in the case of procedure calls, we need an array of ints which tells which
		// parms are out and an array of ints which tells which parms are in parms.
		int i;
		if (in.length > 0) {
			// in maps parms to positions: in {2,3} with parms {"a","b"} binds "a" at 2 and "b" at
			// 3. setObject keeps each value's Java type, unlike the string-only binding used for
			// queries.
			for (i = 0; i < in.length; i++)
				cs.setObject(in[i], parms[i]);
		} else {
			if (parms == null || parms.length == 0)
				return;
			// all parms except out are in
			for (i = 0; i < parms.length; i++) {
				// Without in, the parms fill positions 1 to n in order, so any out parameters must
				// sit at positions after all in parameters.
				cs.setObject(i + 1, parms[i]);
			}
		}
	}
	
	private void getProcedureResult(int[] out, String[] outNames, boolean hasResults) throws Throwable {
		// if we detect a resultset, then just get the implicit query result as a resultset
		// and format it in this module
		if (hasResults) {
			// An implicit result set from execute takes precedence over any out parameters.
			errorMessage = "failed to get an implicit result set.";
			result = new Result(cs.getResultSet(), 0);
		} else {
			errorMessage = "getObject failed trying to get procedure result.";
			// resultset wasn't detected, so lets analyze what came into us.
			if (out.length == 1) {
				// With one out parameter, a cursor becomes rows; any other value becomes one row
				// keyed by outNames[0] or by return.
				Object o = cs.getObject(out[0]);
				if (o instanceof ResultSet)
					result = new Result((ResultSet)o, 0);
				else
					if (outNames != null && outNames.length > 0)
						result = new Result(new String[] {outNames[0]}, new Object[] {o});
					else
						result = new Result(o);
			} else {
				// a bunch of out params
				// stick the out values into the map.
				Object[] outValues = new Object[out.length];
				String[] keys = new String[out.length];
				// Several out parameters become one row keyed by outNames or, without names, by
				// position number: out {2,3} gives keys "2" and "3". With no out parameters at
				// all, the Result has one row with no columns.
				for (int i = 0; i < out.length; i++) {
					outValues[i] = cs.getObject(out[i]);
					keys[i] = (outNames == null) ? Integer.toString(out[i]) : outNames[i];
				}
				result = new Result(keys, outValues);
			}
		}
	}

    /*
     * SUPPRESS CHECKSTYLE MethodLength
     */
	public Result procedure(
			String stmt, 
			Object[] inParms,
			int[] in, // positions in input parms that the caller is -interested in for in parms. If empty, assume all in parms are in
			int[] out,  // positions in output parms that the caller is -interested in for out parms. If empty, assume no out parms.
			String[] outNames // optional list of parallel names to assign to the columns in out
			) {
		// No formatting happens here, so firstParm is 0 and inParms are bound only by
		// replaceProcedureParms.
		initFields(stmt, 0, inParms);
		if (!started)
			start();
		try {
			prepareProcedure(out);
			replaceProcedureParms(in);
			// execute returns true only when the first outcome is a result set, and that flag
			// decides how getProcedureResult builds the Result.
			getProcedureResult(out, outNames, cs.execute());
			cleanup();
		} catch (Throwable t) {
			recover(t);
		}
		return result;
	}
	
    /*
     * SUPPRESS CHECKSTYLE MethodLength
     */
	public Result procedure(
			String stmt, 
			Object[] inParms,
			int[] in, // positions in input parms that the caller is -interested in for in parms. If empty, assume all in parms are in
			int[] out,  // positions in output parms that the caller is -interested in for out parms. If empty, assume no out parms.
			String[] outNames, // optional list of parallel names to assign to the columns in out
			int[] outTypes // parallel list of types (from java.sql.Types) to assign to the out parms (for example, Types.DATE or Types.INTEGER)
			) {
		initFields(stmt, 0, inParms);
		if (!started)
			start();
		try {
			prepareProcedure(out, outTypes);
			replaceProcedureParms(in);
			getProcedureResult(out, outNames, cs.execute());
			cleanup();
		} catch (Throwable t) {
			recover(t);
		}
		return result;
	}

	public Result procedure(String stmt) {
		// With no out parameters and no implicit rows, this yields one empty row rather than an
		// empty list.
		return procedure(stmt, new Object[0], new int[0], new int[0], new String[0]);
	}
	
	public Result procedure(String stmt,
			Object[] parms) {
		return procedure(stmt, parms, new int[0], new int[0], new String[0]);
	}
	
	public Result procedure(String stmt,
			Object[] parms,
			int[] in,
			int[] out) {
		// Passing null names makes several out values use their position numbers as keys.
		return procedure(stmt, parms, in, out, null);
	}
	
	// Procedure with selected in parms and no out parms
	public Result procedure(String stmt,
			Object[] parms,
			int[] in) {
		return procedure(stmt, parms, in, new int[0], null);
	}

	// Procedure with no in parms and at least 1 out parm
	public Result procedure(String stmt, int[] outIndexes) {
		return procedure(stmt, new Object[0], new int[0], outIndexes, new String[0]);
	}

	// Procedure with no in parms and at least 1 out parm
	// caller can supply out names
	public Result procedure(String stmt, int[] outIndexes, String[] outNames) {
		return procedure(stmt, new Object[0], new int[0], outIndexes, outNames);
	}
	
	/**
	 * Perform the results mapper callback to get the result set converted into beans
	 */
	private void doResultMapperCallback(ResultSet resultSet) throws Throwable {
		// Uses getColumnName, lowercased, rather than the label that Result uses; slot 0 of
		// colNames stays unused so that indexes match JDBC's 1-based columns.
		beanResult = new ArrayList(fetchSize);
		StringBuilder colString = new StringBuilder();
		ResultSetMetaData meta = resultSet.getMetaData();
		int cols = meta.getColumnCount();
		String[] colNames = new String[cols + 1];
		for (int i = 1; i <= cols; i++) {
			colNames[i] = meta.getColumnName(i).toLowerCase();
			colString.append(colNames[i]);
			if (i < cols)
				colString.append(":");
		}
		logger.debug(colString);
		while (resultSet.next()) {
			  HashObject row = new HashObject();
			  for (int i = 1; i <= cols; i++) {
				  row.put(colNames[i], resultSet.getString(i));
			  }
			  // Whatever mapRow returns, including null, is added; an exception from it reaches
			  // recover through the calling query.
			  beanResult.add(resultMapper.mapRow(row));
		}
		logger.debug("\n" + beanResult.size() + " rows returned");
	}

}
