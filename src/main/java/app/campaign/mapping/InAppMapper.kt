package app.campaign.mapping

import billing.InAppProduct
import com.dradario.custompromos.config.entities.data.inapp.InAppEntity

class InAppMapper {

    /**
     * productType is copied unchanged into type; no translation happens here.
     */
    fun toInAppProduct(dataEntity: InAppEntity): InAppProduct {
        return InAppProduct(
            productId = dataEntity.productId,
            type = dataEntity.productType,
        )
    }

}
