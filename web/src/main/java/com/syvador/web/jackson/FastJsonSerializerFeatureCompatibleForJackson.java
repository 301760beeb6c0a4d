/*
 * Jackson serializer modifier that gives null bean properties a fallback value chosen by their
 * declared type. The constructor folds the given SerializerFeature values into one bit mask.
 * Jackson calls changeProperties once per bean type, and it tests each property's raw class
 * against the mask and assigns a NullValueSerializer, which Jackson uses only when that property's
 * value is null. Non-null values, and properties of other types, keep the default output.
 */
package com.syvador.web.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * 让Jackson按fastjson的SerializerFeature输出null值:
 * WriteNullListAsEmpty 集合/数组 -> [], WriteNullStringAsEmpty 字符串 -> "",
 * WriteNullNumberAsZero 数字 -> 0, WriteNullBooleanAsFalse Boolean -> false
 */
public class FastJsonSerializerFeatureCompatibleForJackson extends BeanSerializerModifier {

    /**
     * OR of every given feature's mask, 0 when none is given, in which case no property is
     * changed; a duplicate feature adds nothing.
     */
    private final int features;

    public FastJsonSerializerFeatureCompatibleForJackson(SerializerFeature... features) {
        int mask = 0;
        for (SerializerFeature feature : features) {
            mask |= feature.mask;
        }
        this.features = mask;
    }

    @Override
    public List<BeanPropertyWriter> changeProperties(SerializationConfig config, BeanDescription beanDesc,
                                                     List<BeanPropertyWriter> beanProperties) {
        for (BeanPropertyWriter writer : beanProperties) {
            // The raw class drops generics, so a List<String> property is matched as List.
            Class<?> type = writer.getType().getRawClass();
            // Only the boxed Boolean matches, since a primitive boolean property is never null;
            // the first matching branch wins.
            if (Boolean.class == type && isEnabled(SerializerFeature.WriteNullBooleanAsFalse)) {
                writer.assignNullSerializer(new NullValueSerializer(false));
            } else if (CharSequence.class.isAssignableFrom(type) && isEnabled(SerializerFeature.WriteNullStringAsEmpty)) {
                writer.assignNullSerializer(new NullValueSerializer(""));
            } else if (Number.class.isAssignableFrom(type) && isEnabled(SerializerFeature.WriteNullNumberAsZero)) {
                writer.assignNullSerializer(new NullValueSerializer(0));
            } else if ((Collection.class.isAssignableFrom(type) || type.isArray())
                    && isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                // The empty Object array only steers serialize to its array branch, which always
                // writes [] whatever the array holds.
                writer.assignNullSerializer(new NullValueSerializer(new Object[0]));
            }
        }
        // The writers are changed in place and the same list is returned, with none added or
        // removed.
        return beanProperties;
    }

    private boolean isEnabled(SerializerFeature feature) {
        // For example, features with masks 1 and 4 give a field value of 5, so a feature with mask
        // 4 tests as enabled and one with mask 2 does not.
        return (features & feature.mask) != 0;
    }

    /**
     * 把null写成给定的默认值
     */
    private static class NullValueSerializer extends JsonSerializer<Object> {

        /**
         * The fallback value, whose runtime type picks the JSON token written.
         */
        private final Object value;

        private NullValueSerializer(Object value) {
            this.value = value;
        }

        @Override
        public void serialize(Object nullValue, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            // The incoming nullValue is ignored, and only the stored fallback decides the output.
            if (value instanceof Boolean) {
                gen.writeBoolean((Boolean) value);
            } else if (value instanceof String) {
                gen.writeString((String) value);
            } else if (value instanceof Number) {
                // intValue writes an integer, so a null Double property comes out as 0, not 0.0.
                gen.writeNumber(((Number) value).intValue());
            } else {
                gen.writeStartArray();
                gen.writeEndArray();
            }
        }
    }
}
