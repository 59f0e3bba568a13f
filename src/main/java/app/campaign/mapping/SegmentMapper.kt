package app.campaign.mapping

import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import segment.Segment

class SegmentMapper {

    /**
     * Copies id and name; the slug becomes alias.
     */
    fun toSegment(dataEntity: SegmentEntity): Segment {
        return Segment(
            id = dataEntity.id,
            name = dataEntity.name,
            alias = dataEntity.slug,
        )
    }

}
