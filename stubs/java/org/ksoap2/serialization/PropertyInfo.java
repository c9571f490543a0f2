/*
 * Stand-in for ksoap2's PropertyInfo (the ksoap2 library is not served by the registry):
 * the name and type a bean gives one of its properties.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	public static final Class STRING_CLASS = String.class;

	public String name;
	public Object type;
}
