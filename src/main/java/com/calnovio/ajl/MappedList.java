/*
 * An ArrayList that also keeps a map from a key to each element, so elements can be found by key
 * as well as by index. The key is read by reflection from a getter chosen by property name. add
 * puts each element in both the list and the map, put writes to both under an explicit key, and
 * putAll writes to the map only.
 */
package com.calnovio.ajl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MappedList extends ArrayList {

  /**
   * Created lazily on the first keyed insert; while it is null, lookups answer empty or null.
   */
  protected Map hash;
  private String keyProperty;
  Method m;
  String keyClass;
  boolean rejectDupes = false;

  /**
   * Any reflection failure, such as a missing getter, is rethrown unchecked.
   */
  public MappedList(Class clazz, String keyProperty) {
    try {
      this.keyProperty = keyProperty;
      keyClass = clazz.getName();
      setKeyProperty(clazz, this.keyProperty);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public MappedList(Class clazz, String keyProperty, boolean rejectDupes) {
    this(clazz, keyProperty);
    this.rejectDupes = rejectDupes;
  }

  public MappedList() {
    super(50);
  }

  public MappedList(int size) {
    super(size);
  }

  public void setKeyProperty(Class c, String keyProperty) throws Exception {
    // The getter must be declared on the given class itself, because getDeclaredMethod skips
    // inherited methods; property "name" looks up getName.
    m = c.getDeclaredMethod("get"
        + keyProperty.substring(0, 1).toUpperCase() + keyProperty.substring(1));
  }

  private void rebuildM() throws Exception {
    System.out.println("rebuildM called AAAAAAAAHHHHHHHHHHHHH");
    Class c = Thread.currentThread().getContextClassLoader().loadClass(keyClass);
    setKeyProperty(c, this.keyProperty);
  }

  @Override
  public boolean add(Object o) {
    try {
      // Lists built with the no-key constructors have no getter, so add only appends and the
      // element never enters the map.
      if (m != null) {
        Object key = m.invoke(o);
        if (rejectDupes) {
          // An element is refused when its key already maps to a non-null element; without
          // rejectDupes both stay in the list and the map keeps the later one.
          if (hash == null || hash.get(key) == null) {
            if (super.add(o)) {
              if (hash == null) {
                hash = new HashMap();
              }
              hash.put(key, o);
              return true;
            } else {
              return false;
            }
          } else {
            return false;
          }
        } else {
          if (super.add(o)) {
            if (hash == null) {
              hash = new HashMap();
            }
            hash.put(key, o);
            return true;
          } else {
            return false;
          }
        }
      } else {
        super.add(o);
        return true;
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Adds value to the list and to the map under the given key, returning the previous value for
   * that key; the key need not match the getter.
   */
  public Object put(Object key, Object value) {
    if (hash == null) {
      hash = new HashMap();
    }
    super.add(value);
    return hash.put(key, value);
  }

  /**
   * Overloads ArrayList.get(int): get(0) returns list index 0, while get(Integer.valueOf(0)) looks
   * up key 0 in the map.
   */
  public Object get(Object key) {
    if (hash == null) {
      return null;
    }
    return hash.get(key);
  }

  public boolean containsKey(Object key) {
    if (hash == null) {
      return false;
    }
    return hash.containsKey(key);
  }

  public boolean containsValue(Object value) {
    if (hash == null) {
      return false;
    }
    return hash.containsValue(value);
  }

  /**
   * Only the map changes here; the list gains no elements.
   */
  public void putAll(Map map) {
    if (hash == null) {
      hash = new HashMap();
    }
    hash.putAll(map);
  }

  /**
   * With no map yet, a new empty set is returned; otherwise it returns the map's own view, so
   * changes through it reach the map.
   */
  public Set keySet() {
    if (hash == null) {
      return new HashSet();
    }
    return hash.keySet();
  }

  public Collection values() {
    if (hash == null) {
      return new ArrayList();
    }
    return hash.values();
  }

  public Set entrySet() {
    if (hash == null) {
      return new HashSet();
    }
    return hash.entrySet();
  }

  /**
   * Returns the internal map itself once it exists, not a copy.
   */
  public Map toMap() {
    if (hash == null) {
      return new HashMap();
    }
    return hash;
  }
}
