/*
 * Feeds a fixed list of profile menu rows into a RecyclerView, inflating one of two bindings per
 * row and forwarding switch and underline taps to a CellListener. getItemViewType turns each row's
 * cell type into 0 for NORMAL or 1 for anything else. onCreateViewHolder and onBindViewHolder
 * branch on that same code, so the holder cast during binding matches the layout that was
 * inflated. Row data stays in the list, holders carry only bindings, and listeners are reset on
 * every bind.
 */
package app.profile.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LayoutProfileMenuAdapterBinding
import app.ui.binding.LayoutProfileMenuHeaderAdapterBinding
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.ui.view.CellDefaultCustomView

class ReminderListAdapter(
    private val context: Context,
    private val items: List<ProfileMenuModel>,
    private val listener: CellListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface CellListener {
        /**
         * position is the adapter position captured when the row was bound, not looked up at the
         * moment of the toggle.
         */
        fun onSwitchChanged(type: Int, reminderType: ReminderType?, position: Int, isOn: Boolean)
        fun onUnderlineClicked(type: Int, reminderType: ReminderType?)
    }

    class SwitchCellViewHolder(val binding: LayoutProfileMenuAdapterBinding) :
        RecyclerView.ViewHolder(binding.root)

    class DefaultCellViewHolder(val binding: LayoutProfileMenuHeaderAdapterBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // NORMAL rows use the header layout; every other cell type, switch or not, uses the switch
        // layout.
        return if (items[position].model.getType() == CellDefaultCustomView.CellType.NORMAL) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)

        // These codes must stay in step with getItemViewType: 1 inflates the switch layout, 0 the
        // header layout.
        return when (viewType) {
            1 -> {
                val binding = LayoutProfileMenuAdapterBinding.inflate(inflater, parent, false)
                SwitchCellViewHolder(binding)
            }
            0 -> {
                val binding = LayoutProfileMenuHeaderAdapterBinding.inflate(inflater, parent, false)
                DefaultCellViewHolder(binding)
            }
            else -> throw IllegalStateException("Unknown type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        if (getItemViewType(position) == 0) {
            val viewHolder = (holder as DefaultCellViewHolder)
            viewHolder.binding.cell.setLayoutCellDefaultModel(item.model)
        } else {
            val viewHolder = (holder as SwitchCellViewHolder)

            // A recycled row still holds the switch listener of the row it showed before; it is
            // dropped before this row's check is set, so that setting it stores nothing.
            viewHolder.binding.cell.setSwitchListener(null)
            viewHolder.binding.cell.setLayoutCellDefaultModel(item.model)
            // Replaced on every bind so that a recycled row reports this item's type and reminder,
            // not the previous one's.
            viewHolder.binding.cell.setUnderlineListener(object : CellDefaultCustomView.UnderlineListener {
                override fun onUnderlineClick() {
                    listener.onUnderlineClicked(item.type, item.reminder)
                }
            })

            bindSwitch(viewHolder, item, position)
        }
    }

    private fun bindSwitch(holder: SwitchCellViewHolder, item: ProfileMenuModel, position: Int) {
        // Only SWITCH cells get a switch listener; other non-NORMAL cells in this layout keep
        // none, so their toggles report nothing.
        if (item.model.getType() == CellDefaultCustomView.CellType.SWITCH) {
            holder.binding.cell.setSwitchListener(object : CellDefaultCustomView.SwitchListener {
                override fun onCheckedChanged(isChecked: Boolean) {
                    listener.onSwitchChanged(item.type, item.reminder, position, isChecked)
                }
            })
        } else {
            holder.binding.cell.setSwitchListener(null)
        }
    }

    data class ProfileMenuModel(
        var model: CellDefaultCustomView.CellModel,
        val type: Int = 0, val reminder: ReminderType? = null
    )
}
