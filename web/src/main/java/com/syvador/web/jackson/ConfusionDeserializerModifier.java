package com.syvador.web.jackson;

import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;

/**
 * ConfusionModule的反序列化扩展点, 不改变默认的反序列化
 */
public class ConfusionDeserializerModifier extends BeanDeserializerModifier {
}
