/*
 * Verifies a signed purchase payload. verifyPurchase rejects empty inputs, decodes the base64 key
 * into an X.509 RSA public key, then checks the base64 signature against the payload's bytes. Any
 * exception along the way is logged through the given logger and reported as false.
 */
package billing4

import android.text.TextUtils
import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a purchase's signature against the app's base64 RSA public key (SHA1withRSA, as Play
 * signs purchase data). Any missing input or failure counts as not verified.
 */
object SignatureVerifier {

    private const val TAG = "SignatureVerifier"

    fun verifyPurchase(base64PublicKey: String, signedData: String?, signature: String?, logger: Logger2): Boolean {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            logger.logWarning(TAG, "Purchase verification failed: missing data.")
            return false
        }
        return try {
            // TextUtils.isEmpty has already ruled out null for both strings, so the non-null
            // assertions cannot throw here.
            verify(generatePublicKey(base64PublicKey), signedData!!, signature!!)
        } catch (e: Exception) {
            logger.logError(TAG, "Purchase verification failed", e)
            false
        }
    }

    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
    }

    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        val verifier = Signature.getInstance("SHA1withRSA")
        verifier.initVerify(publicKey)
        // Kotlin's toByteArray() uses UTF-8, so the check passes only if the payload was signed as
        // UTF-8 bytes.
        verifier.update(signedData.toByteArray())
        return verifier.verify(signatureBytes)
    }
}
