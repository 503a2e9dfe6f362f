/*
 * Parses an XML string with dom4j and reads values by XPath from the parsed document; parse must
 * be called before any lookup.
 */
package com.calnovio.ajl;

import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class XML {
  Document doc;

  public XML parse(String s) {
    try {
      // external entities and DTDs are not resolved
      SAXReader reader = new SAXReader();
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      this.doc = reader.read(new StringReader(s));
      return this;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public String valueOf(String path) {
    String txt = "";
    // A missing node gives an empty string.
    Node n = doc.selectSingleNode(path);
    if (n != null) txt = n.getText();
    return txt;
  }

  public String valueOf(String path, String def) {
    String txt = def;
    Node n = doc.selectSingleNode(path);
    if (n != null) {
      txt = n.getText();
      // Empty text counts as missing, so for <a><b/></a> valueOf("/a/b", "x") returns "x".
      if (txt == null || txt.equals("")) {
        txt = def;
      }
    }
    return txt;
  }

  public List nodesAt(String path)  {
    return doc.selectNodes(path);
  }

}
