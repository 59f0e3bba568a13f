/*
 * Turns a list of AppModel entries into item_card views for a RecyclerView. Each view holder hands
 * drawing to an AppCardBinder that uses the adapter's shared Glide RequestManager. Each holder
 * reports taps to the click listener as its adapter position.
 */
package app.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.dradario.moreapps.model.entity.AppModel
import com.dradario.guitar.R.layout as ResLayout

internal class AppCardAdapter(private val apps: List<AppModel>, private val requestManager: RequestManager) : RecyclerView.Adapter<AppCardAdapter.AppCardViewHolder>() {

    private var clickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppCardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(ResLayout.item_card, parent, false)
        // Each holder keeps the listener that was set when the holder was created. So
        // setClickListener has to run before holders are made, or they keep the earlier value,
        // which may be null.
        return AppCardViewHolder(view, requestManager, clickListener)
    }

    override fun getItemCount() = apps.size

    override fun onBindViewHolder(holder: AppCardViewHolder, position: Int) {
        holder.bind(apps[position])
    }

    fun setClickListener(listener: OnItemClickListener?) {
        this.clickListener = listener
    }

    class AppCardViewHolder(itemView: View, private val requestManager: RequestManager, private val clickListener: OnItemClickListener?) : RecyclerView.ViewHolder(itemView) {

        private val binder = object : AppCardBinder(itemView) {
            override fun getRequestManager() = this@AppCardViewHolder.requestManager
        }

        fun bind(app: AppModel) {
            binder.bind(app)
            itemView.setOnClickListener {
                // This sends the adapter position read at tap time, not the position given at bind
                // time. The receiver turns that position into an app index.
                clickListener?.onItemClick(adapterPosition)
            }
        }
    }

    interface OnItemClickListener {

        fun onItemClick(position: Int)
    }
}
