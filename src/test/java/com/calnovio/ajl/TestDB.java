/*
 * Loading the class registers the PostgreSQL data source in Context, so any use of NAME or
 * people() lets DB(NAME) find it. people() then drops and refills ajl_people, so every caller
 * starts from the same three rows: 1 ann, 2 bob, 3 cid.
 */
package com.calnovio.ajl;

import org.postgresql.ds.PGSimpleDataSource;

/**
 * Test helper: registers the tests' PostgreSQL data source in Context under NAME. The connection
 * comes from AJL_DB_URL, AJL_DB_USER and AJL_DB_PASSWORD (environment or system properties), which
 * default to the database that test.sh creates on localhost.
 */
public class TestDB {
    /**
     * Assigned in the static block, so that reading it registers the data source first.
     */
    public static final String NAME;

    static {
        // NAME is set first because putEnv below registers the data source under it.
        NAME = "ajlTest";
        PGSimpleDataSource ds = new PGSimpleDataSource();
        ds.setURL(setting("AJL_DB_URL", "jdbc:postgresql://localhost:5432/ajl_test"));
        ds.setUser(setting("AJL_DB_USER", "ajl"));
        ds.setPassword(setting("AJL_DB_PASSWORD", "ajl"));
        Context.putEnv(NAME, ds);
    }

    private static String setting(String name, String fallback) {
        // A system property wins over the environment variable of the same name, and the
        // environment value is only the property's default.
        String value = System.getProperty(name, System.getenv(name));
        return value == null ? fallback : value;
    }

    /**
     * A new DB on the tests' database, with the people table made anew: (id int, name varchar).
     */
    public static DB people() {
        DB db = new DB(NAME);
        // Dropping first lets reruns, or earlier tests in the same run, start from an empty table.
        db.execute("drop table if exists ajl_people");
        db.execute("create table ajl_people (id int primary key, name varchar(20))");
        String[][] people = {{"1", "ann"}, {"2", "bob"}, {"3", "cid"}};
        for (String[] person : people) {
            // The ids are passed as strings and cast by ?::int; the cast to Object[] makes the
            // array the varargs itself instead of a single argument.
            db.query("insert into ajl_people values (?::int, ?)", (Object[]) person);
        }
        return db;
    }
}
