/*
 * Plain holder for one product entry's id and type, annotated with their config keys.
 */
package com.dradario.custoppromos.compat.modules.features;

import com.dradario.custompromos.annotations.FieldAlias;

public class ProductDetails {
    @FieldAlias("product_id")
    public String productId;

    @FieldAlias("product_type")
    public String productType;
}
