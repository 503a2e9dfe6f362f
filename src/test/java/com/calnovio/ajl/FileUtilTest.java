/*
 * Exercises FileUtil on fresh temporary directories: creating, writing, reading, editing, copying,
 * renaming and deleting files and folders, the exception type each failure raises, and string-only
 * path helpers.
 */
package com.calnovio.ajl;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class FileUtilTest {

    @Test
    public void filesAreMadeCopiedRenamedAndDeleted() throws Exception {
        String dir = Files.createTempDirectory("fileutil").toString();
        String sub = FileUtil.buildPath(dir, "a", "b");
        FileUtil.createDirectory(sub);
        assertTrue(FileUtil.dirExists(sub) && !FileUtil.fileExists(sub));

        String file = FileUtil.buildPath(sub, "notes.txt");
        FileUtil.newFile(file);
        FileUtil.fromList(file, List.of("  one ", "two"));
        // toList trims each line, while toString returns the raw text with a newline after every
        // line.
        assertEquals(List.of("one", "two"), FileUtil.toList(file));
        FileUtil.replace(file, "o", "0", "(t)w", "$1W");
        // Pairs apply in order: "o" to "0" turns two into tw0, then "(t)w" to "$1W" keeps the
        // captured t, giving tW0.
        assertEquals("  0ne \ntW0\n", FileUtil.toString(file));

        String copy = FileUtil.buildPath(dir, "copy.txt");
        FileUtil.copy(file, copy);
        assertArrayEquals(Files.readAllBytes(new File(file).toPath()), FileUtil.toBytes(copy));
        String moved = FileUtil.buildPath(dir, "moved.txt");
        FileUtil.rename(copy, moved);
        assertFalse(FileUtil.fileExists(copy));
        // fromString replaces the content and adds no newline.
        FileUtil.fromString(moved, "new");
        assertEquals("new", FileUtil.toString(moved));
        FileUtil.delete(moved);
        assertFalse(FileUtil.fileExists(moved));

        // Folder a still holds b and its file; deleteDirectory removes the whole tree.
        FileUtil.deleteDirectory(FileUtil.buildPath(dir, "a"));
        assertFalse(FileUtil.dirExists(sub));
    }

    @Test
    public void failuresThrowTheirExceptions() throws Exception {
        String dir = Files.createTempDirectory("fileutil").toString();
        String file = FileUtil.buildPath(dir, "f.txt");
        FileUtil.newFile(file);
        try {
            FileUtil.newFile(file);
            fail();
        } catch (AlreadyExistsException expected) {
        }
        try {
            // A directory cannot be created over an existing file either.
            FileUtil.createDirectory(file);
            fail();
        } catch (AlreadyExistsException expected) {
        }
        try {
            FileUtil.rename(FileUtil.buildPath(dir, "missing"), FileUtil.buildPath(dir, "x"));
            fail();
        } catch (FileIOException expected) {
            // A missing source is a plain FileIOException, not the already-exists kind.
            assertFalse(expected instanceof AlreadyExistsException);
        }
        try {
            FileUtil.toString(FileUtil.buildPath(dir, "missing"));
            fail();
        } catch (CheckedExceptionWrapper expected) {
            // Reading and copying fail differently: toString wraps the FileNotFoundException, copy
            // raises FileIOException over an IOException.
            assertTrue(expected.getCause() instanceof java.io.FileNotFoundException);
        }
        try {
            FileUtil.copy(FileUtil.buildPath(dir, "missing"), file);
            fail();
        } catch (FileIOException expected) {
            assertTrue(expected.getCause() instanceof java.io.IOException);
        }
    }

    @Test
    public void pathHelpers() {
        // clean trims and drops leading slashes.
        assertEquals("a/b", FileUtil.clean(" //a/b "));
        assertEquals("b", FileUtil.getLastPathElement("a/b"));
        // With a trailing slash there is no last element and the input comes back whole.
        assertEquals("a/", FileUtil.getLastPathElement("a/"));
        assertEquals("a", FileUtil.getParent("a/b"));
        assertEquals("", FileUtil.getParent("b"));
        assertEquals("gz", FileUtil.getFileExtension("a.tar.gz"));
        // The extension is whatever follows the last dot, empty if nothing does.
        assertEquals("", FileUtil.getFileExtension("a."));
        assertTrue(FileUtil.isSubDir("/tmp", "/tmp/x"));
        assertFalse(FileUtil.isSubDir("/tmp", "/tmp"));
        // isSubDir needs a strict descendant on a path-component boundary.
        assertFalse(FileUtil.isSubDir("/tmp/a", "/tmp/ab"));
        // Parts are joined with a slash without collapsing an existing one.
        assertEquals("a//b", FileUtil.buildPath("a/", "b"));
        assertEquals(new File(".").getAbsoluteFile().toPath().normalize().toString(), FileUtil.getCurrentDirectory());
    }
}
