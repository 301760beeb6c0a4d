/*
 * A Jackson module that, once registered, adds a bean serializer modifier set up with three
 * null-output features and a bean deserializer modifier. The static registerModule helper also
 * stops the mapper from failing on unknown properties and switches it to upper camel case property
 * names before registering the module.
 */
package com.syvador.web.jackson;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;

public class ConfusionModule extends Module {

    public static final String MODULE_NAME = "jackson-confusion-encryption";
    public static final Version VERSION = new Version(1, 0, 0, null, "sampleorg", MODULE_NAME);

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public Version version() {
        return VERSION;
    }


    @Override
    public void setupModule(SetupContext context) {
        // Only these three features are passed, so WriteNullNumberAsZero and WriteVeryLongAsString
        // stay off for mappers using this module.
        SerializerFeature[] defaultSerializerFeatures = new SerializerFeature[]{
                SerializerFeature.WriteNullBooleanAsFalse,
                SerializerFeature.WriteNullStringAsEmpty,
                SerializerFeature.WriteNullListAsEmpty
        };
        context.addBeanSerializerModifier(new FastJsonSerializerFeatureCompatibleForJackson(defaultSerializerFeatures));
        context.addBeanDeserializerModifier(new ConfusionDeserializerModifier());
    }


    /**
     * 注册自定义错乱Module
     */
    public static ObjectMapper registerModule(ObjectMapper objectMapper) {
        // Unknown JSON keys are skipped instead of failing. With UPPER_CAMEL_CASE, a field named
        // userName is read and written as the key UserName.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.setPropertyNamingStrategy(PropertyNamingStrategy.UPPER_CAMEL_CASE);
        // Returns the mapper given back by registerModule, so calls can be chained.
        return objectMapper.registerModule(new ConfusionModule());
    }
}
