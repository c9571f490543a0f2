/*
 * Stand-in for ksoap2's KvmSerializable (the ksoap2 library is not served by the registry):
 * only the members the app's SOAP beans implement.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {

	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
