/*
 * Exposes one CreativeData through a read-only property that implementations supply.
 */
package creative

interface CreativeProvider {
    val data: CreativeData
}
