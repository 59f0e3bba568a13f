/*
 * Turns an in-app product config entity into the billing model by copying its product id and
 * product type.
 */
package app.campaign.mapping

import billing.InAppProduct
import com.dradario.custompromos.config.entities.data.inapp.InAppEntity

internal class InAppMapper {

    /**
     * productType is copied unchanged; no translation happens here.
     */
    fun toInAppProduct(dataEntity: InAppEntity): InAppProduct {
        return InAppProduct(
            productId = dataEntity.productId,
            productType = dataEntity.productType,
        )
    }

}
