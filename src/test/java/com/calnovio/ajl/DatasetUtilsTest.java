/*
 * Turns the dataset XML into SQL statement strings, checks the named queries it registers in
 * Context, and loads it into the test database; the sql-gen-eol flag is set before each call
 * because it changes statement endings.
 */
package com.calnovio.ajl;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class DatasetUtilsTest {

    private static final String FILE = "src/test/resources/dataset.xml";

    @Test
    public void datasetGivesSqlAndQueries() {
        Context.putEnv("sql-gen-eol", "true");
        List<String> sql = DatasetUtils.getSQLFromXML(FILE, "mysql");
        // With the flag on and the mysql dialect, statements end with a semicolon and two
        // newlines, and drops use if exists.
        assertEquals("drop table if exists ajl_pets;\n\n", sql.get(0));
        assertEquals("create table if not exists ajl_pets_archive\n(\n    id int not null,\n    name varchar(20) default 'rex',\n"
            + "    archived date\n);\n\n", sql.get(3));
        assertEquals("create index ajl_pets_name on ajl_pets\n(\n    name\n);\n\n", sql.get(4));
        // Column order in generated inserts is not fixed, so either order is accepted.
        assertTrue(sql.get(5), sql.get(5).matches("insert into ajl_pets \\((id,name|name,id)\\) values \\((1,'tom'|'tom',1)\\);\n"));
        assertEquals("select id from ajl_pets where name = ?;", Context.get("petByName"));
        assertEquals("select count(*) from ajl_pets", Context.get("petCount"));

        Context.putEnv("sql-gen-eol", "false");
        sql = DatasetUtils.getSQLFromXML(FILE);
        // With the flag off and no dialect, neither the semicolon nor if exists appears, and the
        // registered query loses its semicolon too.
        assertEquals("drop table ajl_pets\n\n", sql.get(0));
        assertEquals("select id from ajl_pets where name = ?", Context.get("petByName"));
    }

    @Test
    public void rowsAreWrittenRawOrQuotedByTheirTable() throws Exception {
        Context.putEnv("sql-gen-eol", "false");
        File raw = File.createTempFile("raw", ".xml");
        raw.deleteOnExit();
        Files.writeString(raw.toPath(), "<dataset><insert><ajl_pets id=\"2\"/></insert></dataset>");
        // An undeclared table's values are written as they stand, unquoted.
        assertEquals("insert into ajl_pets (id) values (2)\n", DatasetUtils.getSQLFromXML(raw.getPath()).get(0));

        File quoted = File.createTempFile("quoted", ".xml");
        quoted.deleteOnExit();
        Files.writeString(quoted.toPath(), "<dataset><table name=\"ajl_pets\"><attribute name=\"name\" type=\"varchar(20)\"/>"
            + "</table><insert><ajl_pets name=\"o'neil\"/></insert></dataset>");
        // Declared as varchar, the value is quoted with its apostrophe doubled; index 1 because
        // the table element yields the first statement.
        assertEquals("insert into ajl_pets (name) values ('o''neil')\n", DatasetUtils.getSQLFromXML(quoted.getPath()).get(1));
    }

    @Test
    public void loadRunsTheDatasetTwice() {
        Context.putEnv("sql-gen-eol", "true");
        DatasetUtils.load(TestDB.NAME, FILE, true, true);
        DB db = DatasetUtils.load(TestDB.NAME, FILE, true, true);
        assertEquals("tom", db.query("select name from ajl_pets").first().get("name"));
        // Loading twice succeeds, and the only pet is tom, so a lookup of rex finds no row.
        assertEquals("0", db.query(Context.<String>get("petByName"), "rex").size() + "");
    }
}
