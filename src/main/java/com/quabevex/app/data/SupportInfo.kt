/*
 * Holds support content that can be serialized: lists of departments, issues and FAQs, each a
 * nested value type.
 */
package com.quabevex.app.data

import kotlinx.serialization.Serializable

/**
 * Each list defaults to empty, so decoding input that leaves out a key gives an empty list and not
 * an error.
 */
@Serializable
data class SupportInfo(
    val departments: List<Item> = emptyList(),
    val issues: List<Issue> = emptyList(),
    val faqs: List<Faq> = emptyList(),
) {
    @Serializable
    data class Item(val id: Long, val name: String)

    @Serializable
    data class Issue(val id: String, val name: String)

    @Serializable
    data class Faq(val question: String, val answer: String)
}
