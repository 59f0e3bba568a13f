/*
 * Holds privacy policy and terms-of-use URLs in a java.io.Serializable object.
 */
package gdpr.consent

import java.io.Serializable

class PrivacyLinks(val privacyPolicyUrl: String, val termsOfUseUrl: String) : Serializable
