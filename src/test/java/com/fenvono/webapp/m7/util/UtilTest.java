/*
 * Pins three utility contracts. MD5Encode returns the digest as lowercase hex, also with an
 * explicit charset, and returns null for null input. Base64 output is one unbroken line. Each SOAP
 * bean maps every index below its property count to one string property with a distinct name.
 */
package com.fenvono.webapp.m7.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void md5IsLowerCaseHexOfTheDigest() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.MD5Encode("abc"));
		assertEquals("5d41402abc4b2a76b9719d911017c592", MD5Util.MD5Encode("hello", "UTF-8"));
		assertNull(MD5Util.MD5Encode(null));
	}

	@Test
	public void base64HasNoLineBreaks() {
		assertEquals("AAEC/w==", Base64Util.toBase64(new byte[] { 0, 1, 2, (byte) 0xff }));
		// 100 bytes encode to 136 characters (34 groups of 4), which is long enough that a
		// line-wrapping encoder would insert a break.
		assertEquals(-1, Base64Util.toBase64(new byte[100]).indexOf('\n'));
	}

	@Test
	public void soapBeansMapEachIndexToOneNamedStringProperty() {
		for (KvmSerializable bean : new KvmSerializable[] { new DnVerInfo(), new DnAuthenInfo() }) {
			Set<String> names = new HashSet<String>();
			for (int i = 0; i < bean.getPropertyCount(); i++) {
				bean.setProperty(i, "v" + i);
				assertEquals("v" + i, bean.getProperty(i));
				PropertyInfo info = new PropertyInfo();
				bean.getPropertyInfo(i, new Hashtable(), info);
				assertEquals(PropertyInfo.STRING_CLASS, info.type);
				names.add(info.name);
			}
			// A set size equal to the count proves that no two indices share a property name.
			assertEquals(bean.getPropertyCount(), names.size());
			// An index equal to the count lies past the last property and reads back as null.
			assertNull(bean.getProperty(bean.getPropertyCount()));
		}
	}
}
