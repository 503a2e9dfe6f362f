/*
 * Runs DB against the PostgreSQL test database; each test starts from TestDB.people(), whose rows
 * the assertions show as ids 1 to 3, ann and bob first. Parameters are bound as strings and values
 * come back as strings, hence the ::int casts and quoted numbers.
 */
package com.calnovio.ajl;

import static org.junit.Assert.*;

import java.io.StringWriter;
import java.sql.BatchUpdateException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * DB on the PostgreSQL server that test.sh starts.
 */
public class DBTest {

    @Test
    public void queriesBindParametersAndFormatParms() {
        DB db = TestDB.people();
        assertEquals("bob", db.query("select name from ajl_people where id = ?::int", "2").first().get("name"));
        // The 1 says how many leading values fill the format: "ajl_people" replaces %s and "bob"
        // is bound to the ?.
        DB.Result r = db.query("select * from %s where name = ?", 1, new Object[] {"ajl_people", "bob"});
        assertEquals("2", r.first().get("id"));
        assertArrayEquals(new String[] {"id", "name"}, r.getColumnNames());
        assertTrue(db.query("select * from ajl_people where name = ?", "nobody").isEmpty());
    }

    @Test
    public void executeAndUpdateCountTheRowsAffected() {
        DB db = TestDB.people();
        assertEquals(3, db.execute("update %s set name = upper(name)", "ajl_people").getRecordsAffected());
        // query also reports the affected count of a delete, and execute returns rows for a
        // select.
        assertEquals(1, db.query("delete from ajl_people where id = ?::int", "1").getRecordsAffected());
        assertEquals(0, db.update("delete from ajl_people where name is null").getRecordsAffected());
        // After upper-casing and deleting id 1, the first row by id is BOB.
        assertEquals("BOB", db.execute("select name from ajl_people order by id").first().get("name"));
    }

    @Test
    public void transactionsCommitOrRollBack() {
        DB db = TestDB.people();
        db.begin();
        db.query("insert into ajl_people values (?::int, ?)", "4", "dan");
        // Rollback discards id 4 and commit keeps id 5, so the aggregate over ids above 3 is just
        // "5".
        db.rollback();
        db.begin();
        db.query("insert into ajl_people values (?::int, ?)", "5", "eve");
        db.commit();
        assertEquals("5", db.query("select string_agg(id::text, ',') as ids from ajl_people where id > ?::int", "3").first().get("ids"));
        db.begin();
        db.commit();
        db.query("insert into ajl_people values (?::int, ?)", "6", "fay");
        // A second DB sees row 6 while this connection has neither committed nor rolled back since
        // its empty transaction.
        int seen = new DB(TestDB.NAME).query("select id from ajl_people where id = ?::int", "6").size();
        db.rollback(); // a transaction left open would keep the next test's drop table waiting
        assertEquals(1, seen);
    }

    @Test
    public void batchesRunAndReportTheFailedIndexes() throws Exception {
        DB db = TestDB.people();
        db.addBatch("insert into ajl_people (id, name) values (?::int, ?)", "10", "x");
        db.addBatch("insert into ajl_people (id, name) values (?::int, ?)", "11", "y");
        DB.Result r = db.executeBatch();
        assertEquals(2, r.getRecordsAffected());
        assertNull(r.getFailedBatchIndexes());

        db.addBatchWithFormat("insert into %s (id, name) values (?::int, ?)", 1, "ajl_people", "20", "z");
        // Id 1 already exists, so this entry fails and executeBatch throws; both entries are
        // reported as failed.
        db.addBatchWithFormat("insert into %s (id, name) values (?::int, ?)", 1, "ajl_people", "1", "dup");
        try {
            db.executeBatch();
            fail();
        } catch (BatchUpdateException e) {
            assertArrayEquals(new int[] {0, 1}, DB.getFailedBatchIndexes(e));
        }
        db.addBatch("delete from ajl_people where id = ?::int", "10");
        // Only the delete runs, so entries of the failed batch were not kept.
        assertEquals(1, db.executeBatch().getRecordsAffected());
        // In an update-count array, -3 is JDBC's Statement.EXECUTE_FAILED, so positions 0 and 2
        // are returned.
        assertArrayEquals(new int[] {0, 2}, DB.getFailedBatchIndexes(new int[] {-3, 1, -3}));
    }

    @Test
    public void cacheReturnsTheFirstResultUntilFlushed() {
        DB db = TestDB.people();
        db.useCache(true);
        DB.Result first = db.query("select count(*) as n from ajl_people");
        new DB(TestDB.NAME).execute("delete from ajl_people");
        // With the cache on, the same query text returns the very same Result, even after another
        // connection emptied the table.
        assertSame(first, db.query("select count(*) as n from ajl_people"));
        db.flushCache();
        assertEquals("0", db.query("select count(*) as n from ajl_people").first().get("n"));
    }

    @Test
    public void mapperProcedureAndResultHelpers() {
        DB db = TestDB.people();
        List names = db.query("select name from ajl_people where id < ?::int order by id", new DB.ResultMapper() {
            public Object mapRow(HashObject row) {
                return row.get("name").toUpperCase();
            }
        }, "3");
        assertEquals(List.of("ANN", "BOB"), names);

        db.execute("create or replace function ajl_sums(a int, b int, out total int, out product int) "
            + "as $$ select a + b, a * b $$ language sql");
        // Inputs 2 and 3 are bound at positions 1 and 2; positions 3 and 4 are registered as
        // INTEGER outputs named total and product, giving 2+3=5 and 2*3=6.
        DB.Result out = db.procedure("{call ajl_sums(?, ?, ?, ?)}", new Object[] {2, 3}, new int[] {1, 2},
            new int[] {3, 4}, new String[] {"total", "product"}, new int[] {Types.INTEGER, Types.INTEGER});
        assertEquals(5, out.first().<Object>getObject("total"));
        assertEquals(6, out.first().<Object>getObject("product"));

        DB.Result rows = db.query("select id, id % 2 as odd from ajl_people");
        Map<String, List<HashObject>> byParity = rows.remap("odd");
        // Grouping by the odd column's text puts ids 1 and 3 under "1".
        assertEquals(2, byParity.get("1").size());
        rows.sort(rows.getComparator("id"));
        assertEquals("1", rows.get(0).get("id"));
        // Comparators compare text values, which for single digits matches numeric order; reversed
        // puts id 3 first.
        rows.sort(rows.getComparator(0).reversed());
        assertEquals("3", rows.get(0).get(0));
        // Reversed order is 3, 2, 1, so row 1 is id 2 with odd "0".
        assertEquals("0", ((Map) rows.unwrapAll().get(1)).get("odd"));
    }

    @Test
    public void sqlLoggingDBLogsEachStatementAndTheRootCause() {
        StringWriter logged = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), logged);
        Logger.getLogger(SQLLoggingDB.class).addAppender(appender);
        try {
            SQLLoggingDB db = new SQLLoggingDB(TestDB.NAME);
            db.query("select 1");
            try {
                db.execute("select * from ajl_no_such_table");
                fail();
            } catch (RuntimeException expected) {
            }
        } finally {
            // Removing the appender in finally keeps later tests from writing into this writer.
            Logger.getLogger(SQLLoggingDB.class).removeAppender(appender);
        }
        assertTrue(logged.toString(), logged.toString().contains("select 1"));
        // The log must hold the statement and the root cause's message from the PostgreSQL driver.
        assertTrue(logged.toString(), logged.toString().contains("PSQLException: ERROR: relation \"ajl_no_such_table\" does not exist"));
    }
}
