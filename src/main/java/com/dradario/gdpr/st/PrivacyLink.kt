/*
 * Holds one title and URL pair, each filled through a FieldName mapping.
 */
package com.dradario.gdpr.st

import app.annotations.FieldName

class PrivacyLink {

    @FieldName("title")
    lateinit var title: String

    @FieldName("url")
    lateinit var url: String

}
