/*
 * Builds a segment model from a segment config entity field by field, with no translation.
 */
package app.campaign.mapping

import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import segment.Segment

class SegmentMapper {

    /**
     * Copies id, name and slug.
     */
    fun toSegment(dataEntity: SegmentEntity): Segment {
        return Segment(
            id = dataEntity.id,
            name = dataEntity.name,
            slug = dataEntity.slug,
        )
    }

}
