/*
 * Checks the keyed lists that index objects by a getter, HashObject rows that pair an IntMap of
 * column names with an array of values, and the sorting, copying and conversion of nested
 * HashObjects. It also checks that HashUtils turns XML files into HashObject trees and fills beans
 * from them, converting string values to the bean's field types. Each test builds its own objects,
 * so the tests share no state. The XML test reads fixture files under src/test/resources and one
 * temporary file.
 */
package com.calnovio.ajl;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * HashObject and the keyed lists beside it, and HashUtils' conversions.
 */
public class HashTest {

    /**
     * Pet exposes name only through getName, which is the property that the keyed lists in
     * keyedListsIndexByTheGetter read to get each key.
     */
    public static class Pet {
        private final String name;

        public Pet(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Sizes starts with the nonzero values 5 and 'A', so the last check of
     * xmlBecomesHashObjectsAndBeans can tell a null written as zero from a field that was left
     * alone.
     */
    public static class Sizes {
        private short size = 5;
        private char grade = 'A';

        public short getSize() {
            return size;
        }

        public void setSize(short size) {
            this.size = size;
        }

        public char getGrade() {
            return grade;
        }

        public void setGrade(char grade) {
            this.grade = grade;
        }
    }

    @Test
    public void keyedListsIndexByTheGetter() {
        // With true as the third argument, a second element with a key already present is refused:
        // add returns false for the second "rex", the size stays 2, and get still returns the
        // first rex.
        MappedList pets = new MappedList(Pet.class, "name", true);
        Pet rex = new Pet("rex");
        assertTrue(pets.add(rex));
        assertFalse(pets.add(new Pet("rex")));
        assertTrue(pets.add(new Pet("tom")));
        assertSame(rex, pets.get("rex"));
        assertEquals(2, pets.size());

        // Without the flag, ListBackedMap keeps both "rex" elements (size 2), and get no longer
        // leads to the first one added.
        ListBackedMap all = new ListBackedMap(Pet.class, "name");
        all.add(rex);
        all.add(new Pet("rex"));
        assertEquals(2, all.size());
        assertNotSame(rex, all.get("rex"));
        // With the flag, the duplicate is refused and the key keeps leading to rex.
        ListBackedMap unique = new ListBackedMap(Pet.class, "name", true);
        unique.add(rex);
        assertFalse(unique.add(new Pet("rex")));
        assertSame(rex, unique.get("rex"));
    }

    @Test
    public void rowsBackedByAnIntMapReadTheirColumns() {
        String[] columns = new String[40];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = "col" + i;
        }
        String[] values = new String[columns.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = "v" + i;
        }
        // The test expects every one of the forty names to map to its own index, from 0 for "col0"
        // up to 39 for "col39", whatever the second argument is.
        IntMap map = new IntMap(columns, 7);
        // The row finds a name's index in the IntMap and reads that slot of values, so "col39"
        // gives index 39 and then "v39".
        HashObject row = new HashObject(map, values);
        for (int i = 0; i < columns.length; i++) {
            assertEquals(i, map.get(columns[i]));
        }
        assertEquals("v39", row.get("col39"));
        assertEquals(-1, new IntMap(new String[] {"name"}).get("other"));
        // "Aa" and "BB" have the same String.hashCode, 2112, so this lookup only misses if the
        // names themselves are compared and not just their hashes.
        assertEquals(-1, new IntMap(new String[] {"Aa"}, 7).get("BB"));
        assertNull(new HashObject(new IntMap(new String[] {"Aa"}), new String[] {"x"}).get("BB"));
        // A key that is not one of the columns is still accepted and stored beside the column
        // values, as keySet and toMap show below.
        row.put("extra", "e");
        assertEquals("e", row.get("extra"));
        assertTrue(row.keySet().contains("extra") && row.keySet().contains("col0"));
        assertEquals(40, row.size());
        assertEquals("v3", new HashObject(map, values).toMap().get("col3"));
        // copy with key names keeps only those keys and can mix a column value with a key added
        // later.
        assertEquals(Map.of("col3", "v3", "extra", "e"), row.copy("col3", "extra").toMap());
        Map both = row.toMap();
        assertEquals("v39", both.get("col39"));
        assertEquals("e", both.get("extra"));
    }

    @Test
    public void sortCopyAndToMap() {
        HashObject pets = new HashObject();
        for (String[] pet : new String[][] {{"p1", "tom"}, {"p2", "ann"}, {"p3", "rex"}}) {
            HashObject h = new HashObject();
            h.put("name", pet[1]);
            pets.put(pet[0], h);
        }
        HashObject nameless = new HashObject();
        pets.put("p4", nameless);
        // sort("name") returns a HashObject read by position: "ann" at 0, "tom" at 2, and the
        // entry with no name last at 3.
        HashObject sorted = pets.sort("name");
        assertEquals("ann", ((HashObject) sorted.get(0)).get("name"));
        assertEquals("tom", ((HashObject) sorted.get(2)).get("name"));
        assertSame(nameless, sorted.get(3));

        HashObject h = new HashObject();
        h.put("a", "1");
        h.put("b", "2");
        assertEquals(Map.of("a", "1"), h.copy("a").toMap());
        // Putting into the copy leaves h unchanged, so copy does not share the top-level entries.
        HashObject copy = h.copy();
        copy.put("b", "3");
        assertEquals("2", h.get("b"));
        assertEquals(Map.of("a", "1", "b", "2"), h.toMap());
        // Hash hands back the same instance that was stored.
        Hash hash = new Hash();
        hash.put("h", h);
        assertSame(h, hash.get("h"));
    }

    @Test
    public void xmlBecomesHashObjectsAndBeans() throws Exception {
        // The root's name comes back as a plain value, while repeated children such as table come
        // back as a list of HashObjects under their tag.
        HashObject dataset = HashUtils.hashFromXML("src/test/resources/dataset.xml");
        assertEquals("dataset", dataset.get("name"));
        List<HashObject> tables = dataset.getObject("table");
        assertEquals("ajl_pets_archive", tables.get(1).get("name"));
        List<HashObject> columns = tables.get(0).getObject("attribute");
        assertEquals("varchar(20)", columns.get(1).get("type"));

        // listFromXML keeps values as strings ("7"), and toBean converts them to the bean's types,
        // so getMetricType gives the int 7.
        List<HashObject> beans = HashUtils.listFromXML("src/test/resources/factory.xml");
        assertEquals("7", beans.get(0).get("metricType"));
        HashUtils.Test bean = (HashUtils.Test) HashUtils.toBean(beans.get(0), new HashUtils.Test());
        assertEquals("load", bean.getAttribute());
        assertEquals(7, bean.getMetricType());
        // A MappedList made with no arguments is used here as a plain list; toBeans makes one
        // HashUtils.Test per element, in order.
        MappedList both = new MappedList();
        both.addAll(beans);
        assertEquals("other", ((HashUtils.Test) HashUtils.toBeans(both, HashUtils.Test.class).get(1)).getAttribute());

        // loadFactory builds beans from the same file; getObject finds one by its name ("first")
        // or by its class.
        HashObject made = HashUtils.loadFactory("src/test/resources/factory.xml");
        HashUtils.Test first = made.getObject("first");
        assertEquals(12, first.getCount());
        assertEquals(7, first.getMetricType());
        assertEquals("other", made.<HashUtils.Test>getObject(HashUtils.Test.class).getAttribute());

        // unwrapAll turns each HashObject into a Map that can be read with the same keys.
        assertEquals("other", ((Map) HashUtils.unwrapAll(beans).get(1)).get("attribute"));

        File pet = File.createTempFile("pet", ".xml");
        pet.deleteOnExit();
        Files.writeString(pet.toPath(), "<pet><name>rex</name></pet>");
        // An element's text is stored under ":internal:text" in that element's HashObject.
        List<HashObject> names = HashUtils.hashFromXML(pet.getPath()).getObject("name");
        assertEquals("rex", names.get(0).get(":internal:text"));

        // Both keys hold null, and toBean writes zero into the short and char fields, replacing
        // the starting values 5 and 'A'.
        HashObject blank = new HashObject();
        blank.put("size", null);
        blank.put("grade", null);
        Sizes sizes = (Sizes) HashUtils.toBean(blank, new Sizes());
        assertEquals(0, sizes.getSize());
        assertEquals(0, sizes.getGrade());
    }
}
