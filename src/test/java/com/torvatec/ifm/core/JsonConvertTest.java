/*
 * Checks that one bean graph survives two round trips: JsonUtil to JSON text and back, and
 * BeanToMapUtil into a map followed by MapToBeanUtil into a new bean. bean() builds the shared
 * fixture, and each conversion starts from a fresh call to it. The fixture has a field inherited
 * from Base, a list of Item, a raw map holding a list, a single Item and a String array. The test
 * then checks how scalar JSON values fill String fields and that a top-level array gives one bean
 * per element. It also checks that nested maps and lists serialize back to the same text.
 */
package com.torvatec.ifm.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.torvatec.ifm.core.msg.json.BeanToMapUtil;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.msg.json.MapToBeanUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bean/map/JSON conversion with inherited fields, lists and nested maps. */
@RunWith(RobolectricTestRunner.class)
public class JsonConvertTest {
	public static class Base {
		String respCode;
		/**
		 * The key-set check in the test lists only instance fields, so this static field is
		 * expected to be skipped by the map conversion.
		 */
		static String ignored = "static";
	}

	public static class Item {
		String name;
		BigDecimal price;
	}

	public static class Bean extends Base {
		String respMsg;
		List<Item> items;
		Map extra;
		Item first;
		String[] tags;
	}

	static Bean bean() {
		Bean b = new Bean();
		b.respCode = "00000";
		b.items = new ArrayList<Item>();
		for (String n : new String[] { "a", "b" }) {
			Item i = new Item();
			i.name = n;
			i.price = new BigDecimal("12.5");
			b.items.add(i);
		}
		b.extra = new HashMap();
		b.extra.put("list", Arrays.asList("x", "y"));
		// first points at the second list element, so after the round trip back.first must carry
		// name "b" and the same price.
		b.first = b.items.get(1);
		b.tags = new String[] { "x", "y" };
		return b;
	}

	@Test
	public void beanRoundTripsThroughJsonAndMap() throws Exception {
		String json = JsonUtil.objectToJson(bean());
		// jsonToObject returns a list even for a single JSON object, so the one bean is taken with
		// get(0).
		Bean back = JsonUtil.jsonToObject(json, Bean.class).get(0);
		assertEquals("00000", back.respCode);
		// respMsg is never set in the fixture, yet the bean read back holds an empty string rather
		// than null.
		assertEquals("", back.respMsg);
		assertEquals("b", back.items.get(1).name);
		// The element class is checked because the list's generic type must drive conversion;
		// plain maps here would fail this assertion.
		assertEquals(Item.class, back.items.get(0).getClass());
		assertEquals(Arrays.asList("x", "y"), back.extra.get("list"));
		assertEquals("b", back.first.name);
		assertEquals(new BigDecimal("12.5"), back.first.price);
		assertArrayEquals(new String[] { "x", "y" }, back.tags);

		Map map = new HashMap();
		BeanToMapUtil.beanToMap(bean(), map);
		// respCode comes from Base, so inherited fields are collected, while the static field is
		// left out.
		assertEquals(new HashSet(Arrays.asList("respCode", "respMsg", "items", "extra", "first", "tags")), map.keySet());
		Bean fromMap = new Bean();
		// mapToBean fills an existing bean; reading .name on the first item would throw a
		// ClassCastException if list entries stayed maps.
		MapToBeanUtil.mapToBean(fromMap, map);
		assertEquals("a", fromMap.items.get(0).name);

		// JSON numbers and booleans fill String fields, a null fills none; a top-level array gives one bean per element
		List<Bean> list = JsonUtil.jsonToObject("[{\"respCode\":5},{\"respMsg\":true},{\"respMsg\":null}]", Bean.class);
		assertEquals("5", list.get(0).respCode);
		assertEquals("true", list.get(1).respMsg);
		assertEquals(null, list.get(2).respMsg);
		// Reading into Map.class keeps nested maps and lists, and writing them back must reproduce
		// the input text exactly, including key order and the integer 1.
		Map parsed = JsonUtil.jsonToObject("{\"m\":{\"n\":[1,{\"k\":\"v\"}]}}", Map.class).get(0);
		assertEquals("{\"m\":{\"n\":[1,{\"k\":\"v\"}]}}", JsonUtil.objectToJson(parsed));
	}
}
