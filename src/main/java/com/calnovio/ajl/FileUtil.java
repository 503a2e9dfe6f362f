/*
 * Static file and path helpers built on java.io.File and on character and byte streams. replace
 * reads a whole file with toString, applies regex pairs, and writes the result back with
 * fromString. The read and write helpers wrap failures in CheckedExceptionWrapper, FileIOException
 * or RuntimeException. The create, rename and delete helpers check existence after acting and
 * throw when the result differs from what was asked. getParent and getLastPathElement split on "/"
 * only, while isSubDir uses the platform separator.
 */
package com.calnovio.ajl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileUtil {

	/**
	 * Extensions without a leading dot, matched case-insensitively by isKnownBinaryExtension.
	 */
	private static String[] bins = {"obj", "jar", "zip", "class", "doc", "exe", "dll"};
		
	private static final String DOT = ".";
	
	
	//
	// Provides a utility to easily do multiple regex replaces of text within a file
	//
	
	public static void replace(String filePath, String... args) {
		
		String aFile = toString(filePath);
		
		// args are regex and replacement pairs applied in order, so each pair sees earlier
		// results, and an odd trailing argument is ignored. For example, ("a+", "b", "b", "c")
		// turns "aa" into "b" and then into "c".
		for (int i=0;i<args.length-1;i=i+2) {
			aFile = aFile.replaceAll(args[i], args[i+1]);
		}
		
		fromString(filePath, aFile);
	}
	
	public static void createDirectory(String path) {
		File f = new File(path);
		
		// An existing file or directory at path is an error, not a no-op.
		if (f.exists()) {
			throw(new AlreadyExistsException("The directory already exists"));
		}
		
		// The mkdirs result is ignored; the check below decides success.
		f.mkdirs();
		
		if (f.exists() && f.isDirectory()) {
			return;
		}
		else {
			throw(new FileIOException("The directory could not be created."));
		}
		
	}
	
	public static void rename(String path, String to) {
		
		File f = new File(path);
		File t = new File(to);
		
		if (! f.exists()) {
			throw(new FileIOException("The path does not exist to be renamed."));
		}
		
		// Refuses to overwrite an existing target.
		if (t.exists()) {
			throw(new AlreadyExistsException("Cannot rename.  The path already exists."));
		}
		
		f.renameTo(t);
		
		// Success is judged by whether the target exists afterwards.
		if (! t.exists()) {
			throw(new FileIOException("The path could not be renamed or moved."));
		}
		
	}

	public static boolean isKnownBinaryExtension(String ext) {
		boolean isBinary = false;

		// A null or empty extension gives false.
		if (ext != null && ext.length() > 0) {

			for (int i=0;i<bins.length;i++) {
				if (bins[i].equalsIgnoreCase(ext)) {
					isBinary = true;
					break;
				}
			}

		}

		return(isBinary);
	}
	
	public static void newFile(String path) {
		
		File f = new File(path);
		
		try {
			// createNewFile returns false when the path exists. IOExceptions, including the one
			// thrown below, are rewrapped with a fixed message.
			if (! f.createNewFile()) {
				throw(new AlreadyExistsException("The file already exists and could not be created."));
			}
			else {
				if (! f.exists()) {
					throw(new IOException("The file could not be created."));
				}
				
				return;
			}
		}
		catch (IOException e) {
			throw(new CheckedExceptionWrapper(e, "The file could not be created."));
		}
	}
	
	public static String getLastPathElement(String path) {

		String lastElement = null;

		int lastSlash = path.lastIndexOf("/");

		// A trailing slash leaves the path whole: "a/b" gives "b", but "a/b/" gives "a/b/".
		if (lastSlash != -1 && lastSlash < path.length()-1) {
			lastElement = path.substring(lastSlash + 1);
		}
		else {
			lastElement = path;
		}

		return(lastElement);
	}
	
	public static void delete(String path) {
		
		File f = new File(path);
		
		if (! f.exists()) {
			System.out.println ("The file didnt exist doing nothing.");
		}
		else {
			System.out.println ("deleting " + path);
			f.delete();
			
			if (f.exists()) {
				throw(new FileIOException("File could not be deleted"));
			}
			else {
				System.out.println ("its gone!");
			}
		}
	
	}
		
	/**
	 * Trims, then strips leading "/" and "\" characters. For example, " //a/b" gives "a/b", and
	 * null or blank input comes back unchanged.
	 */
	public static String clean(String path) {

		if (path == null || path.trim().length() == 0) {
			return(path);
		}

		path = path.trim();
		String newPath = null;
		int i=0;

		while (i < path.length()) {
			char c = path.charAt(i);
			if (c == '/' || c == '\\') {
				if (i < path.length()-1) {
					newPath = path.substring(i+1);
				}
			}
			else {
				if (i != 0) {
					path = newPath;
				}
				break;
			}
			i++;
		}

		return(path);
	}

	/**
	 * Compares absolute, non-canonical path strings by prefix up to a separator, so "/a/bc" is not
	 * under "/a/b". An equal path gives false.
	 */
	public static boolean isSubDir(String base, String child) {

		if (base == null || child == null) {
			return(false);
		}
		
		base = new File(base).getAbsolutePath();            
		child = new File(child).getAbsolutePath();            

		return(child.indexOf(base.endsWith(File.separator) ? base : base + File.separator) == 0 && ! child.equals(base) );
	}

	
	public static String getParent(String path) {
	
		String result = "";
		
		// "a/b/c" gives "a/b", and a path without "/" gives "".
		int pos = path.lastIndexOf('/');

		if (pos != -1) {
			result = path.substring(0, pos);
		}
		
		return(result);
		
	}

	
	public static void deleteDirectory(String path) {
		
		File f = new File(path);
		
		if (! f.exists()) {
			System.out.println ("The directory didnt exist doing nothing.");
		}
		else {
			System.out.println ("deleting it all.");
			// The deleteDir result is ignored; existence afterwards decides whether to throw.
			deleteDir(f);
			
			if (f.exists()) {
			throw(new FileIOException("Directory could not be deleted"));
			}
			else {
				System.out.println ("its gone!");
			}
		}
	
	}
	
	/**
	 * Depth first: children go before their directory. The first failure returns false and leaves
	 * the remaining entries in place. A plain file is deleted directly.
	 */
	public static boolean deleteDir(File dir)
	{
		if (dir.isDirectory())
		{
			String[] children = dir.list();
			if (children != null) {
				for (int i=0; i<children.length; i++)
				{
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success)
					{
						return false;
					}
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}
	
	public static String getCurrentDirectory() {

		String currentDir = null;

		try {
			// Stays null if the canonical path cannot be resolved.
			currentDir = new File( "." ).getCanonicalPath();
		} catch ( Exception e ) {
			//ignore
		}

		return ( currentDir );
	}
	
	public static void readAsciiFile(String fullPath, java.util.Stack rfStrings)	{
		
	}
	
	public static void writeAsciiFile(String fullPath, String data, char mode) 	{
		
	}
	
	
	public static long WriteBinaryFile(String strPathNm, String strFileNm, char pDataBuf, long ulLen) {
		return(0);
	}
	
	public static void writeLogFile(int statusID,
             String status,
             String pathNm)
	{
		
		
	}
	
	public static void writeLogFile(String msg,
             String pathNm)
	{
		
		
	}
	
	public static void formatPath(String dirName)	{
		
		
	}
	
	public static void deleteFile(String dirNm, String filter)	{
		
		
	}		
	
	/**
	 * Joins with "/" without collapsing slashes, so ("a/", "b") gives "a//b". No arguments give
	 * "".
	 */
	public static final String buildPath(String ... args) {
		
		String slash = "/";
		
		StringBuffer path = new StringBuffer();
		
		for (int i = 0; i < args.length; i++) {
			path.append(args[i]);
			if (i != args.length - 1) {
				path.append(slash);
			}
		}
		
		return(path.toString());
		
	}

	
	public static final List toList(String s) {

		BufferedReader in = null;
		String line = null;
		List list = new ArrayList();

		try {
			in = new BufferedReader(new FileReader(s));

			do {
				line = in.readLine();

				if (line != null) {
					// Each line is trimmed, so leading indentation is lost.
					list.add(line.trim());
				}

			} while (line != null);

		}
		catch (Exception e) {
			throw(new CheckedExceptionWrapper(e, "An error occurred in FileUtil.toList"));
		}
		finally {
			try {in.close();} catch (Exception e) {}
		}

		return(list);
	}

	public static final void fromList(String s, List v) {

		BufferedWriter out = null;

		try {
			// Truncates the file. Each element must be a String and is followed by the platform
			// line separator.
			out = new BufferedWriter(new FileWriter(s));

			Iterator itr = v.iterator();

			while (itr.hasNext()) {
				String line = (String) itr.next();
				out.write(line, 0, line.length());
				out.newLine();
			}

		}
		catch (Exception e) {
			throw(new CheckedExceptionWrapper(e, "An error occurred in FileUtil.fromList"));
		}
		finally {
			try {out.close();} catch (Exception e) {}
		}

	}


	
	public static final String toString(String s) {

		BufferedReader in = null;
		char[] buf = new char[10000];
		int done = -1;
		String fileString = "";

		try {
			in = new BufferedReader(new FileReader(s));

			do {
				// Reads 10000-character chunks decoded with the platform default charset,
				// appending each chunk to the result.
				done = in.read(buf, 0, buf.length);

				if (done != -1) {
					fileString = fileString + new String(buf, 0, done);
				}

			} while (done != -1);

		}
		catch (Exception e) {
			throw(new CheckedExceptionWrapper(e, "An error occurred in FileUtil.toString"));
		}
		finally {
			try {in.close();} catch (Exception e) {}
		}

		return(fileString);
	}


	/**
	 * A function to read in a binary file and get its contents as a byte array.
	 * Allocates a byte array of the file's length and reads the file into it.
	 * Returns the end result byte array image of the file.
	 */
	public static final byte[] toBytes(String s) {
		FileInputStream in = null;

		byte[] data;

		try {
			File f = new File(s);
			int  totalLen = (int) f.length();
			data = new byte[totalLen];
			in = new FileInputStream(f);
			in.read(data);

		}
		catch (Exception e) {
			throw(new RuntimeException("toBytes failed", e));
		}
		finally {
			try {in.close();} catch (Throwable e) {}
		}

		return(data);
	}
	
	public static final void fromString(String path, String s) {

		BufferedWriter out = null;

		try {
			// Replaces any existing content of the file.
			out = new BufferedWriter( new FileWriter( path ) );
			out.write( s, 0, s.length() );

		}
		catch (Exception e) {
			throw(new CheckedExceptionWrapper(e, "An error occurred in FileUtil.toString"));
		}
		finally {
			try {out.close();} catch (Exception e) {}
		}
	}
	
	public static void main(String[] args) {
		System.out.println(toBytes("C:/Users/someuser/Desktop/test/orange.jpg"));
	}
	
	public static void copy(File src, File dst) {
		 
		InputStream in = null;
		OutputStream out = null;
		
		try {
		    in = new FileInputStream(src);
		    out = new FileOutputStream(dst);

		    // Transfer bytes from in to out
		    byte[] buf = new byte[1024];
		    int len;
		    // Copies in 1024-byte chunks; dst is created or truncated first.
		    while ((len = in.read(buf)) > 0) {
		        out.write(buf, 0, len);
		    }
		}
		catch (IOException e) {
			throw(new FileIOException(e));
		}
		finally {
			try {in.close();} catch (Exception e) {}			
		    try {out.close();} catch (Exception e) {}
		}
		
	}

	public static void copy(String srcPath, String destPath) {
		 copy(new File(srcPath), new File(destPath));		
	}
	
	public static boolean dirExists(String path) {
		// True for directories and plain files alike.
		return(new File(path).exists());
	}
	
	public static boolean fileExists(String path) {
	    
		boolean fileExists = false;
		InputStream in = null;
		
		// Tests by opening for reading, so a directory or an unreadable file gives false.
		try {
		    in = new FileInputStream(path);
		    fileExists = true;
		}
		catch (Exception e) {
		}
		finally {
			try {in.close();} catch (Exception e) {}
		}
		
		return(fileExists);
		
	}
	
	public static String canonicalPath(String absolutePath) {
		String path = null;
		
		try {
			// Stays null when canonicalization throws an IOException.
			path = new File( absolutePath).getCanonicalPath();
		}
		catch (IOException e) {
			// ignore as of now
		}
		return(path);
	}

	public static String getFileExtension(String aPath) {
		
		String ext = "";
		
		if (aPath != null) {
			// "a.tar.gz" gives "gz"; a trailing dot or no dot gives "".
			int dot = aPath.lastIndexOf( '.' );

			if (dot != -1 && dot + 1 < aPath.length()) {
				ext = aPath.substring( dot + 1 );
			}

		}

		return(ext);
	}
	
	public static void deleteFile(String filePath) {
		// The delete result is ignored, unlike delete(String), which throws when the file remains.
		new File(filePath).delete();
	}
	
}
