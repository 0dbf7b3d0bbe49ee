/*
 * Converts between annotated Java objects and JsonObject2 trees by reflection. deserialize creates
 * an instance through ObjectFactory and hands it to populateFields, which walks the class's
 * declared fields and routes each one through parseField and parseFieldValue. serialize goes the
 * other way through serializeFields, writeField and writeFieldValue. Both directions require every
 * declared field to carry JsonIgnore or JsonSerialize, recurse into nested objects, and map enum
 * constants to and from the string in their JsonEnumSerializedValue annotation.
 */
package com.kochava.core.json.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.annotation.internal.JsonEnumSerializedValue;
import com.kochava.core.json.annotation.internal.JsonIgnore;
import com.kochava.core.json.annotation.internal.JsonSerialize;
import com.kochava.core.util.internal.ObjectFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

@AnyThread
public final class JsonSerializer
{
	/**
	 * Errors from creating the instance or from populating any field, including nested objects,
	 * come back as one JsonException with the original error as its cause.
	 */
	@NonNull
	public static <T> T deserialize(@NonNull JsonObject2 object, @NonNull Class<T> classType) throws JsonException
	{
		try
		{
			T populateObject = ObjectFactory.createInstance(classType);
			populateFields(object, populateObject);
			return populateObject;
		}
		catch (InstantiationException e)
		{
			throw new JsonException("Failed to create object", e);
		}
		catch (JsonException e)
		{
			throw new JsonException("Failed to parse object", e);
		}
	}

	/**
	 * For an object that is an enum, retrieves the serialized value. Enum must be annotated with {@link JsonEnumSerializedValue} for each value.
	 * @param object the object
	 * @return the serialized string from annotation
	 * @throws JsonException missing annotated value
	 */
	@NonNull
	public static String enumToSerializedValue(@NonNull Object object) throws JsonException
	{
		try
		{
			if ( ! (object instanceof Enum))
			{
				throw new JsonException("Failed to parse enum. Object not an enum");
			}

			final Enum<?> type = (Enum<?>)object;
			// getField finds the public field that backs the constant by its name, which is where
			// the annotation sits; for a constant annotated with value "foo" the result is "foo".
			final JsonEnumSerializedValue serializedValue = type.getClass().getField(type.name()).getAnnotation(JsonEnumSerializedValue.class);
			if (serializedValue == null)
			{
				throw new JsonException("Failed to parse enum. Missing JsonEnumSerializedName annotation");
			}

			//noinspection UnnecessaryLocalVariable
			final String value = serializedValue.value();
			return value;
		}
		catch (NoSuchFieldException e)
		{
			throw new JsonException("Failed to parse enum. Invalid enum field");
		}
	}

	/**
	 * Resolves the enum constant whose {@link JsonEnumSerializedValue} matches the serialized value. Enum must be annotated with {@link JsonEnumSerializedValue} for each value.
	 * @param enumType the enum class to search
	 * @param serializedValue the serialized value to search for
	 * @return the matching enum constant, or null if none matches
	 * @throws JsonException missing annotated value
	 */
	@Nullable
	public static Object enumFromSerializedValue(@NonNull Class<?> enumType, @NonNull String serializedValue) throws JsonException
	{
		if ( ! enumType.isEnum())
		{
			throw new JsonException("Invalid enum class type");
		}

		final Object[] enumValues = enumType.getEnumConstants();
		if (enumValues == null)
		{
			throw new JsonException("Invalid enum constants");
		}

		// Constants are scanned in declaration order and the first whose annotation value equals
		// serializedValue exactly is returned; reaching an unannotated constant before a match
		// throws, and no match at all yields null.
		for (final Object enumValue : enumValues)
		{
			try
			{
				final JsonEnumSerializedValue annotation = enumType.getDeclaredField(((Enum)enumValue).name()).getAnnotation(JsonEnumSerializedValue.class);
				if (annotation == null)
				{
					throw new JsonException("Missing JsonEnumSerializedName annotation");
				}
				if (serializedValue.equals(annotation.value()))
				{
					return enumValue;
				}
			}
			catch (NoSuchFieldException e)
			{
				throw new JsonException("Invalid enum declaration");
			}
		}

		return null;
	}

	/**
	 * Only fields declared on the instance's own class are visited, so inherited fields are
	 * neither checked for annotations nor populated.
	 */
	public static <T> void populateFields(@NonNull JsonObject2 jsonObject, @NonNull T populateInstance) throws JsonException
	{
		for (final Field field : populateInstance.getClass().getDeclaredFields())
		{
			// All fields require an annotation
			if (field.isAnnotationPresent(JsonIgnore.class))
			{
				continue;
			}
			if ( ! field.isAnnotationPresent(JsonSerialize.class))
			{
				throw new JsonException("Field is missing annotation");
			}

			final JsonSerialize annotation = field.getAnnotation(JsonSerialize.class);
			if (annotation == null)
			{
				throw new JsonException("Failed to retrieve annotation");
			}

			final Class<?> concreteClassType;
			// void.class means no concrete type was given; otherwise interfaceImplType names the
			// class to instantiate for a nested object, for example when the field is declared
			// with an interface type.
			if (annotation.interfaceImplType() != void.class)
			{
				concreteClassType = annotation.interfaceImplType();
			}
			else
			{
				concreteClassType = null;
			}

			// The annotation's allowNull flag becomes optionalValue, which decides whether a null
			// result may overwrite the field.
			parseField(jsonObject, populateInstance, field, annotation.key(), annotation.allowNull(), concreteClassType);
		}
	}

	/**
	 * Serializes all {@link JsonSerialize} serializable fields to a JsonObject.
	 * @param object object to analyze
	 * @param <T> the data type
	 * @return the collection of all fields annotated with {@link JsonSerialize}
	 */
	@NonNull
	public static <T> JsonObject2 serialize(@NonNull T object) throws JsonException
	{
		try
		{
			return serializeFields(object);
		}
		catch (JsonException e)
		{
			throw new JsonException("Failed to serialize object", e);
		}
	}

	@NonNull
	public static <T> JsonObject2 serializeFields(@NonNull T object) throws JsonException
	{
		final JsonObject2 jsonObject = JsonObjectWrapper.createEmpty();

		for (final Field field: object.getClass().getDeclaredFields())
		{
			// Fields marked with JsonIgnore are skipped, all others require the JsonSerialize annotation
			if (field.isAnnotationPresent(JsonIgnore.class))
			{
				continue;
			}

			if ( ! field.isAnnotationPresent(JsonSerialize.class))
			{
				throw new JsonException("Field is missing annotation");
			}

			final JsonSerialize annotation = field.getAnnotation(JsonSerialize.class);
			if (annotation == null)
			{
				throw new JsonException("Failed to retrieve annotation");
			}

			writeField(jsonObject, object, field, annotation.key(), annotation.allowNull());
		}

		return jsonObject;
	}

	public static <T> void parseField(@NonNull JsonObject2 jsonObject, @NonNull T populateInstance, @NonNull Field field, @NonNull String jsonKey, boolean optionalValue, @Nullable Class<?> concreteClassType) throws JsonException
	{
		// The previous accessibility is remembered so the finally block can restore it after
		// private fields have been read or written.
		final boolean isAccessible = field.isAccessible();
		if ( ! isAccessible)
		{
			field.setAccessible(true);
		}

		try
		{
			// Parse the type
			final Type type = field.getGenericType();
			// getGenericType differs from getType when the declared type has type arguments or is
			// a type variable, for example List<String>; such fields are rejected because only the
			// raw class is used to choose a parser.
			if (field.getType() != type)
			{
				throw new JsonException("Unsupported array field type");
			}

			parseFieldValue(jsonObject, populateInstance, field, jsonKey, optionalValue, concreteClassType);
		}
		finally
		{
			if ( ! isAccessible)
			{
				field.setAccessible(false);
			}
		}
	}

	public static <T> void parseFieldValue(@NonNull JsonObject2 jsonObject, @NonNull T populateInstance, @NonNull Field field, @NonNull String jsonKey, boolean optionalValue, @Nullable Class<?> concreteClassType) throws JsonException
	{
		try
		{
			final Class<?> fieldClassType = field.getType();
			Object value = null;
			// JsonType.getType classifies the field's class; Invalid covers everything outside the
			// directly supported value types, which this code handles as either an enum or a
			// nested annotated object.
			switch (JsonType.getType(fieldClassType))
			{
				case Invalid:
				{
					if (fieldClassType.isEnum())
					{
						// An absent key leaves value null, and so does a string that matches no
						// constant.
						final String serializedValue = jsonObject.getString(jsonKey, null);
						if (serializedValue != null)
						{
							value = enumFromSerializedValue(fieldClassType, serializedValue);
						}
					}
					else
					{
						// With allowCopy false, getJsonObject may return null, in which case no
						// nested instance is created.
						final JsonObject2 nestedJsonObject = jsonObject.getJsonObject(jsonKey, false);
						if (nestedJsonObject != null)
						{
							final Class<?> classToUse;
							if (concreteClassType != null)
							{
								classToUse = concreteClassType;
							}
							else
							{
								classToUse = fieldClassType;
							}

							// The nested instance is created from the concrete type when one is
							// given, then filled by recursing into populateFields under the same
							// rules.
							final Object populateObject = ObjectFactory.createInstance(classToUse);
							populateFields(nestedJsonObject, populateObject);
							value = populateObject;
						}
					}

					break;
				}
				case Null:
					// Fields in the Null category always receive the shared NULL_VALUE marker,
					// whatever the JSON holds.
					value = JsonValueWrapper.NULL_VALUE;
					break;
				case String:
					value = jsonObject.getString(jsonKey, null);
					break;
				case Boolean:
					value = jsonObject.getBoolean(jsonKey, null);
					break;
				case Int:
					value = jsonObject.getInt(jsonKey, null);
					break;
				case Long:
					value = jsonObject.getLong(jsonKey, null);
					break;
				case Float:
					value = jsonObject.getFloat(jsonKey, null);
					break;
				case Double:
					value = jsonObject.getDouble(jsonKey, null);
					break;
				case JsonObject:
					value = jsonObject.getJsonObject(jsonKey, false);
					break;
				case JsonArray:
					value = jsonObject.getJsonArray(jsonKey, false);
					break;
			}
			// A null value is stored only when allowNull is set; otherwise the field keeps the
			// value it had after instantiation, so an absent required key does not raise an error.
			if (value != null || optionalValue)
			{
				field.set(populateInstance, value);
			}
		}
		catch (IllegalAccessException e)
		{
			throw new JsonException(e);
		}
		catch (InstantiationException e)
		{
			throw new JsonException(e);
		}
	}

	public static <T> void writeField(@NonNull JsonObject2 jsonObject, @NonNull T sourceObject, @NonNull Field field, @NonNull String jsonKey, boolean optionalValue) throws JsonException
	{
		final boolean isAccessible = field.isAccessible();
		if ( ! isAccessible)
		{
			field.setAccessible(true);
		}

		try
		{
			// Parse the type
			final Type type = field.getGenericType();
			if (field.getType() != type)
			{
				throw new JsonException("Unsupported array field type");
			}

			writeFieldValue(jsonObject, sourceObject, field, jsonKey, optionalValue);
		}
		finally
		{
			if ( ! isAccessible)
			{
				field.setAccessible(false);
			}
		}
	}

	public static <T> void writeFieldValue(@NonNull JsonObject2 jsonObject, @NonNull T sourceObject, @NonNull Field field, @NonNull String jsonKey, boolean optionalValue) throws JsonException
	{
		try
		{
			final Object fieldValue = field.get(sourceObject);
			// On write, a null field with allowNull set is left out of the output, and without
			// allowNull the whole serialization fails; on read, the same absent key with allowNull
			// set writes null into the field.
			if (fieldValue == null)
			{
				if ( ! optionalValue)
				{
					throw new JsonException("Null value when not allowed");
				}
				else
				{
					return;
				}
			}

			final Class<?> fieldClassType = field.getType();
			switch (JsonType.getType(fieldClassType))
			{
				case Invalid:
				{
					if (fieldClassType.isEnum())
					{
						// Enums are written as their annotated string, so an unannotated constant
						// fails the serialization.
						final String serializedValue = enumToSerializedValue(fieldValue);
						jsonObject.putString(jsonKey, serializedValue);
					}
					else
					{
						// Nested objects are serialized recursively
						jsonObject.putJsonObject(jsonKey, serialize(fieldValue));
					}

					break;
				}
				case Null:
					jsonObject.putNull(jsonKey);
					break;
				case String:
					// The casts work on primitive fields because field.get boxes them, so an int
					// field arrives as an Integer; a runtime type that does not fit raises
					// ClassCastException, which is wrapped below.
					jsonObject.putString(jsonKey, (String)fieldValue);
					break;
				case Boolean:
					jsonObject.putBoolean(jsonKey, (Boolean)fieldValue);
					break;
				case Int:
					jsonObject.putInt(jsonKey, (Integer)fieldValue);
					break;
				case Long:
					jsonObject.putLong(jsonKey, (Long)fieldValue);
					break;
				case Float:
					jsonObject.putFloat(jsonKey, (Float)fieldValue);
					break;
				case Double:
					jsonObject.putDouble(jsonKey, (Double)fieldValue);
					break;
				case JsonObject:
					jsonObject.putJsonObject(jsonKey, (JsonObject2)fieldValue);
					break;
				case JsonArray:
					jsonObject.putJsonArray(jsonKey, (JsonArray)fieldValue);
					break;
			}
		}
		catch (IllegalAccessException | ClassCastException e)
		{
			throw new JsonException(e);
		}
	}
}
