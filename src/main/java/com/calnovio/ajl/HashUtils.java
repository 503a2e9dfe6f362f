package com.calnovio.ajl;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Converts between HashObjects, beans and HashObject trees read from XML files.
 */
public class HashUtils {
	/**
	 * Copies each key of ho onto the bean property of the same name and returns o. Keys with no
	 * matching property are skipped. Any failure is rethrown as a RuntimeException.
	 */
	public static Object toBean(HashObject ho,Object o) {
		try {
			for(Object key : ho.toMap().keySet()) {
				Class t = PropertyUtils.getPropertyType(o,(String)key);
				if(t != null) {
					// A String property takes only a String value. Any other value leaves the
					// property as it was.
					if(t == java.lang.String.class) {
						if(ho.get(key) instanceof String) {						
							PropertyUtils.setProperty(o,(String)key,ho.get(key));
						}
						continue;
					}
					
					Object value = ho.get(key);
					// A null value resets the property: false for boolean, 0 for other primitives,
					// null for object types.
					if(value == null) {
						if(t.isPrimitive()) {
							if(t == boolean.class) {
								PropertyUtils.setProperty(o, (String)key, false);
							} else 
								PropertyUtils.setProperty(o, (String)key, Array.get(Array.newInstance(t, 1), 0));
						} else 
							PropertyUtils.setProperty(o, (String)key, null);
						continue;
					}
					// Only a String aimed at a primitive or its wrapper is parsed, so "42" onto an int
					// property sets 42. A bad number ends the whole copy with a RuntimeException.
					// A char takes the first character, so an empty string throws.
					if(value instanceof String) {
						if(t == double.class || t == Double.class) {
							PropertyUtils.setProperty(o, (String)key, Double.valueOf(ho.get(key)));
						} else if(t == boolean.class || t == Boolean.class) {
							PropertyUtils.setProperty(o, (String)key, Boolean.valueOf(ho.get(key)));
						} else if(t == long.class || t == Long.class) {
							PropertyUtils.setProperty(o, (String)key, Long.valueOf(ho.get(key)));
						} else if(t == int.class || t == Integer.class) {
							PropertyUtils.setProperty(o, (String)key, Integer.valueOf(ho.get(key)));
						} else if(t == short.class || t == Short.class) {
							PropertyUtils.setProperty(o, (String)key, Short.valueOf(ho.get(key)));
						} else if(t == char.class || t == Character.class) {
							PropertyUtils.setProperty(o, (String)key, ho.get(key).charAt(0));
						} else if(t == byte.class || t == Byte.class) {
							PropertyUtils.setProperty(o, (String)key, Byte.valueOf(ho.get(key)));
						} else if(t == float.class || t == Float.class) {
							PropertyUtils.setProperty(o, (String)key, Float.valueOf(ho.get(key)));
						}
					}
				}
			}
			return o;
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Makes one new bean per entry through beanClass's no-arg constructor, keeping the list order.
	 */
	public static List toBeans(MappedList hashObjectList,Class beanClass) {
		List beanList = new ArrayList(hashObjectList.size());
		try {
			for(Object hashObject : hashObjectList) {
				beanList.add(HashUtils.toBean((HashObject)hashObject, beanClass.newInstance()));
			}
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
		return beanList;
	}
	
	/**
	 * Each direct child of the root becomes one HashObject. The root's own name and attributes are
	 * not kept.
	 */
	public static List<HashObject> listFromXML(String file) {		
		List<HashObject> list = new ArrayList<HashObject>();
		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);
		//keep external entities out of the parsed document
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
		Document doc = builder.build(new File(file));
		Element root = doc.getRootElement();
		List items = root.getChildren();
		for(Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			Element element = (Element)iterator.next();
			HashObject ho = new HashObject();
			// Added before it is filled, because writeRecursive fills it in place.
			list.add(ho);			
			writeRecursive(ho,element);
		}
		return list;
		} catch(Exception e) {			
			throw new RuntimeException(e);
		}
	}
	
	//build a HashObject from the contents of an xml file
	public static HashObject hashFromXML(String file)  {
		// The root name is stored under "name". A root attribute or child element called "name"
		// replaces it, since those are put afterwards.
		HashObject hash = new HashObject();
		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);
		builder.setIgnoringElementContentWhitespace(true);
		//keep external entities out of the parsed document
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		try {
		Document doc = builder.build(new File(file));
		Element root = doc.getRootElement();
		hash.put("name",root.getName());
		List items = root.getChildren();
		List attributes = root.getAttributes();
		for(Iterator iterator = attributes.iterator(); iterator.hasNext(); ) {
			Attribute element = (Attribute)iterator.next();
			hash.put(element.getName(), element.getValue());
		}
		
		for(Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			Element element = (Element)iterator.next();
			HashObject ho = new HashObject();
			// Only non-blank text is kept, under ":internal:text".
			if(element.getText() != null && element.getText().trim().length() > 0)
				ho.put(":internal:text",element.getText());
			
			// Each child name maps to a HashObject used as a list container. The first occurrence
			// of a name creates it.
			Object child = hash.getObject(element.getName());
			if(!(child instanceof HashObject)) {
				HashObject thisHO = new HashObject();
				thisHO.add(ho);
				hash.put(element.getName(), thisHO);
			} else if(child instanceof HashObject) {	//this needs to be a list of HashObjects				
				if(((HashObject)child).keySet().size() > 0) {
					HashObject newHashList = new HashObject();
					hash.remove(child);
					newHashList.add(child);
					newHashList.add(ho);
					hash.put(element.getName(), newHashList);
				} else
					((HashObject)child).add(ho);
			}
			// Attributes and nested children are filled in after the entry is attached.
			writeRecursive(ho,element);
		}
		return hash;
		} catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Attributes become string entries. A leaf child with no children and no attributes becomes a
	 * plain string entry under its name. Any other child becomes a nested HashObject inside a list
	 * container under its name, and is filled recursively.
	 */
	private static void writeRecursive(HashObject ho,Element element) {
		List attributes = element.getAttributes();
		for(Iterator iterator = attributes.iterator(); iterator.hasNext(); ) {
			Attribute attribute = (Attribute)iterator.next();
			ho.put(attribute.getName(), attribute.getValue());
		}
		List children = element.getChildren();
		for(Iterator iterator1 = children.iterator(); iterator1.hasNext();) {
			Element child = (Element)iterator1.next();
			// For example, <id>5</id> stores "id" -> "5".
			if(child.getChildren().size() <= 0 && child.getAttributes().size() <= 0) {					
				ho.put(child.getName(), child.getText());					
			} else {
				HashObject newHo = new HashObject();
				Object obj = ho.getObject(child.getName());
				if(child.getText() != null && child.getText().trim().length() > 0)
					newHo.put(":internal:text",child.getText());
				if(!(obj instanceof HashObject)) {
					HashObject h = new HashObject();
					h.add(newHo);
					ho.put(child.getName(), h);
				} else if(obj instanceof HashObject) {
					if(((HashObject)obj).keySet().size() > 0) {
						HashObject newHashList = new HashObject();
						ho.remove(obj);
						newHashList.add(obj);
						newHashList.add(newHo);
						ho.put(child.getName(), newHashList);
					} else
						((HashObject)obj).add(newHo);
				}
				writeRecursive(newHo,child);
			}
		}
	}
	
	/**
	 * Returns the toMap() of each entry in the same order. Every element must be a HashObject or a
	 * ClassCastException is thrown.
	 */
	public static List unwrapAll(List hashObjects) {
		List maps = new ArrayList(hashObjects.size());
		for(Iterator i = hashObjects.iterator(); i.hasNext();) {
			HashObject h = (HashObject)i.next();
			maps.add(h.toMap());
		}
		return maps;
	}
		
	public static void main(String arg[]) throws Exception {
	}
	
	/**
	 * Each top-level element of the file describes one instance to create.
	 */
	public static HashObject loadFactory(String xmlFile) {		
		List<HashObject> createList = listFromXML(xmlFile);
		return loadFactory(createList);
	}
	
	/**
	 * Each entry needs "class", naming a class with a public no-arg constructor. The result is
	 * keyed by the entry's "key" value, or by the instance's Class when "key" is absent.
	 */
	public static HashObject loadFactory(List<HashObject> createList) {
		HashObject instances = new HashObject();
		for(HashObject ho : createList) {
			Object instance = null;
			try {
				Class clazz = Class.forName(ho.get("class"));
				instance = clazz.newInstance();
			} catch(Exception e) { throw new RuntimeException(e); }
			// Every other value is cast to String, so a nested element here throws
			// ClassCastException.
			for(Object key : ho.keySet()) {
				if(!key.equals("class") && !key.equals("key"))
					searchAndSet(instance,(String)key,ho.get(key));
			}
			String key = ho.get("key");
			instances.put(key != null ? key : instance.getClass(),instance);
		}
		return instances;
	}
	
	//try each setter type in turn until one accepts the converted value
	public static void searchAndSet(Object instance,String name,String value) {
		// Setter parameter types are tried in this order, and the first setter that exists and
		// accepts the converted value wins. With only setPort(long) and value "42", the String and
		// int lookups fail and long succeeds. If nothing matches, the property is left unset
		// without any error. double setters are never tried.
		Class types[] = new Class[] { String.class, int.class, long.class, float.class };
		Class classType = instance.getClass();
		// Capitalises the first letter, so "port" becomes "setPort". An empty name throws
		// StringIndexOutOfBoundsException.
		name = name.substring(0,1).toUpperCase() + (name.length() > 1 ? name.substring(1) : "");
		for(int i=0;i<types.length;i++) {
			Method setMethod = null;
			Object arg = value;
			try {
				setMethod = classType.getMethod("set" + name, types[i]);
				if(types[i] == int.class) arg = Integer.parseInt(value);
				else if(types[i] == long.class) arg = Long.parseLong(value);
				else if(types[i] == float.class) arg = Float.parseFloat(value);
				setMethod.invoke(instance, arg);
			} catch(Exception e) {
				continue;
			}
			break;
		}
	}

	/**
	 * Plain bean with String, int, long and double properties, usable as a toBean target.
	 */
	public static class Test {
		private long subscriptionID;
		private String equipmentOID;
		private String attribute;
		private int metricType;
		private double value;
		private double delta;
		private long count;
		private double avg;
		private double min;
		private double max;
		private String created;
		private String polled;
		private String period;
		/**
		 * @return Returns the attribute.
		 */
		public String getAttribute() {
			return attribute;
		}
		/**
		 * @param attribute The attribute to set.
		 */
		public void setAttribute(String attribute) {
			this.attribute = attribute;
		}
		/**
		 * @return Returns the avg.
		 */
		public double getAvg() {
			return avg;
		}
		/**
		 * @param avg The avg to set.
		 */
		public void setAvg(double avg) {
			this.avg = avg;
		}
		/**
		 * @return Returns the count.
		 */
		public long getCount() {
			return count;
		}
		/**
		 * @param count The count to set.
		 */
		public void setCount(long count) {
			this.count = count;
		}
		/**
		 * @return Returns the created.
		 */
		public String getCreated() {
			return created;
		}
		/**
		 * @param created The created to set.
		 */
		public void setCreated(String created) {
			this.created = created;
		}
		/**
		 * @return Returns the delta.
		 */
		public double getDelta() {
			return delta;
		}
		/**
		 * @param delta The delta to set.
		 */
		public void setDelta(double delta) {
			this.delta = delta;
		}
		/**
		 * @return Returns the equipmentOID.
		 */
		public String getEquipmentOID() {
			return equipmentOID;
		}
		/**
		 * @param equipmentOID The equipmentOID to set.
		 */
		public void setEquipmentOID(String equipmentOID) {
			this.equipmentOID = equipmentOID;
		}
		/**
		 * @return Returns the max.
		 */
		public double getMax() {
			return max;
		}
		/**
		 * @param max The max to set.
		 */
		public void setMax(double max) {
			this.max = max;
		}
		/**
		 * @return Returns the metricType.
		 */
		public int getMetricType() {
			return metricType;
		}
		/**
		 * @param metricType The metricType to set.
		 */
		public void setMetricType(int metricType) {
			this.metricType = metricType;
		}
		/**
		 * @return Returns the min.
		 */
		public double getMin() {
			return min;
		}
		/**
		 * @param min The min to set.
		 */
		public void setMin(double min) {
			this.min = min;
		}
		/**
		 * @return Returns the period.
		 */
		public String getPeriod() {
			return period;
		}
		/**
		 * @param period The period to set.
		 */
		public void setPeriod(String period) {
			this.period = period;
		}
		/**
		 * @return Returns the polled.
		 */
		public String getPolled() {
			return polled;
		}
		/**
		 * @param polled The polled to set.
		 */
		public void setPolled(String polled) {
			this.polled = polled;
		}
		/**
		 * @return Returns the subscriptionID.
		 */
		public long getSubscriptionID() {
			return subscriptionID;
		}
		/**
		 * @param subscriptionID The subscriptionID to set.
		 */
		public void setSubscriptionID(long subscriptionID) {
			this.subscriptionID = subscriptionID;
		}
		/**
		 * @return Returns the value.
		 */
		public double getValue() {
			return value;
		}
		/**
		 * @param value The value to set.
		 */
		public void setValue(double value) {
			this.value = value;
		}
		public String toString() {
			return 
			"subscriptionId:" + this.subscriptionID + 
			" equipmentOID:" + this.equipmentOID +
			" attribute:" + this.attribute +
			" metricType:" + this.metricType +
			" polled:" + this.polled +
			" created:" + this.created +
			" period:" + this.period +
			" value:" + this.value + 
			" delta:" + this.delta +
			" count:" + this.count + 
			" min:" + this.min + 
			" max:" + this.max + 
			" avg:" + this.avg;
			
		}
	}
}
