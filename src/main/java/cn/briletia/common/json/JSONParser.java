package cn.briletia.common.json;

import cn.briletia.common.exception.JSONParseException;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fills the public fields of a {@link JSONBean} class from JSON text.
 * A field marked {@link Discard} is never read; one marked {@link Optional} may be absent.
 */
public class JSONParser {

	public static Object parse(Class clazz, String text) throws JSONParseException {
		if (text == null) {
			throw new JSONParseException("no json text");
		}
		try {
			return convert(clazz, new JSONTokener(text).nextValue(), clazz.getName());
		} catch (JSONException e) {
			throw new JSONParseException(e.getMessage());
		}
	}

	private static Object toBean(Class clazz, JSONObject json) throws JSONParseException {
		Object bean;
		try {
			java.lang.reflect.Constructor constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			bean = constructor.newInstance();
		} catch (Exception e) {
			throw new JSONParseException("cannot create " + clazz.getName());
		}
		for (Field field : clazz.getFields()) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isAnnotationPresent(Discard.class)) {
				continue;
			}
			String name = field.getName();
			if (!json.has(name)) {
				if (field.isAnnotationPresent(Optional.class)) {
					continue;
				}
				throw new JSONParseException(clazz.getSimpleName() + "." + name + " is missing");
			}
			try {
				field.set(bean, convert(field.getType(), json.opt(name), name));
			} catch (IllegalAccessException e) {
				throw new JSONParseException(e.getMessage());
			}
		}
		return bean;
	}

	private static Object convert(Class type, Object value, String name) throws JSONParseException {
		if (value == null || value == JSONObject.NULL) {
			return type.isPrimitive() ? convert(type, "0", name) : null;
		}
		try {
			if (type == String.class) {
				return value.toString();
			} else if (type == int.class || type == Integer.class) {
				return Integer.valueOf(value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim()));
			} else if (type == long.class || type == Long.class) {
				return Long.valueOf(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim()));
			} else if (type == double.class || type == Double.class) {
				return Double.valueOf(value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim()));
			} else if (type == float.class || type == Float.class) {
				return Float.valueOf(value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim()));
			} else if (type == boolean.class || type == Boolean.class) {
				return Boolean.valueOf(value instanceof Boolean ? ((Boolean) value).booleanValue()
						: "true".equals(value.toString()) || "1".equals(value.toString()));
			} else if (type.isArray()) {
				if (!(value instanceof JSONArray)) {
					throw new JSONParseException(name + " is not an array");
				}
				JSONArray array = (JSONArray) value;
				Object result = Array.newInstance(type.getComponentType(), array.length());
				for (int i = 0; i < array.length(); i++) {
					Array.set(result, i, convert(type.getComponentType(), array.get(i), name));
				}
				return result;
			} else if (value instanceof JSONObject) {
				return toBean(type, (JSONObject) value);
			}
		} catch (NumberFormatException e) {
			throw new JSONParseException(name + ": " + e.getMessage());
		} catch (JSONException e) {
			throw new JSONParseException(name + ": " + e.getMessage());
		}
		throw new JSONParseException(name + " cannot be read as " + type.getSimpleName());
	}
}
