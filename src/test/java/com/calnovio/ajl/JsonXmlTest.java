/*
 * Checks that HashObject, JSONObject, JSONArray and DB query results convert to each other, and
 * that the XML wrapper reads values and node lists by XPath. The JSON test needs the PostgreSQL
 * database that TestDB registers. The XML test writes a temporary file so it can refer to it from
 * an entity.
 */
package com.calnovio.ajl;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.dom4j.Node;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JsonXmlTest {

    @Test
    public void jsonConvertsBothWays() {
        HashObject h = new HashObject();
        h.put("name", "ann");
        assertEquals("{\"name\":\"ann\"}", JSON.toJSON(h));
        assertEquals("{\"k\":\"v\"}", JSON.toJSON("k", "v"));
        // Only the top level is converted: the nested "n" stays a JSONObject, read here with
        // getInt.
        HashObject back = JSON.toHashObject(new JSONObject("{\"a\":\"1\",\"n\":{\"x\":2}}"));
        assertEquals("1", back.get("a"));
        assertEquals(2, back.<JSONObject>getObject("n").getInt("x"));
        assertTrue(JSON.toHashObject(new JSONObject()).isEmpty());

        // The "?::int" cast lets the string "3" be compared with the int id, so rows 1 and 2 come
        // back, each as an object keyed by its column name.
        DB.Result rows = TestDB.people().query("select name from ajl_people where id < ?::int order by id", "3");
        assertEquals("[{\"name\":\"ann\"},{\"name\":\"bob\"}]", JSON.toJSONArray(rows).toString());

        // Each element is filed under its "id". The third element has none and is left out, so two
        // keys remain, and "v" keeps its JSON number type (2).
        HashObject byId = JSON.arrayToHashObject(new JSONArray("[{\"id\":\"a\",\"v\":1},{\"id\":\"b\",\"v\":2},{\"v\":3}]"), "id");
        assertEquals(2, byId.keySet().size());
        assertEquals(2, byId.<HashObject>getObject("b").<Object>getObject("v"));
    }

    @Test
    public void xmlReadsPathsAndLeavesEntitiesUnresolved() throws Exception {
        XML xml = new XML().parse("<a><b>one</b><b>two</b><c/></a>");
        assertEquals("one", xml.valueOf("/a/b"));
        // A missing path gives an empty string; the two-argument form gives the fallback when the
        // element is empty.
        assertEquals("", xml.valueOf("/a/missing"));
        assertEquals("fallback", xml.valueOf("/a/c", "fallback"));
        assertEquals("two", ((Node) xml.nodesAt("/a/b").get(1)).getText());

        File secret = File.createTempFile("secret", ".txt");
        Files.writeString(secret.toPath(), "SECRET");
        // The document declares an external entity that points at the temporary file; the value of
        // /a must not contain the file's text, so the entity is never read in.
        String doc = "<!DOCTYPE a [<!ENTITY e SYSTEM \"" + secret.toURI() + "\">]><a>x&e;</a>";
        assertFalse(new XML().parse(doc).valueOf("/a").contains("SECRET"));
        List nodes = new XML().parse("<a/>").nodesAt("//b");
        assertTrue(nodes.isEmpty());
    }
}
