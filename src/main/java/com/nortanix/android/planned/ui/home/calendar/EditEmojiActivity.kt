/*
 * Lists the user's emojis and lets a tap delete one after confirmation. Both LiveData observers
 * are registered before viewModel.reset(), so whatever reset emits reaches the screen. The first
 * emoji list creates the adapter. Later lists and every status update only ask the existing
 * adapter to redraw. Confirming the dialog asks the view model to hide the tapped emoji, and the
 * resulting status emission triggers that redraw.
 */
package com.nortanix.android.planned.ui.home.calendar

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ActivityEditEmojiBinding
import app.base.BaseActivity
import com.spotontracker.R
import com.afollestad.materialdialogs.MaterialDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditEmojiActivity : BaseActivity<ActivityEditEmojiBinding>() {

  private val viewModel: EditEmojiViewModel by viewModel()
  private var emojiAdapter: EmojiAdapter? = null

  override val binding: ActivityEditEmojiBinding by lazy {
    ActivityEditEmojiBinding.inflate(layoutInflater)
  }

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    setupToolbar()
    observeEmojis()
    viewModel.reset()
  }

  private fun setupToolbar() {
    binding.headerSmall.arrowContainer.setOnClickListener { onBackButtonClick(it) }
    binding.headerSmall.text.text = getString(R.string.edit_emoji)
  }

  private fun onBackButtonClick(v: View) {
    onBackPressed()
  }

  private fun observeEmojis() {
    viewModel.listEmojisLiveData.observe(this, { onEmojisChanged(it) })
    viewModel.stateLiveData.observe(this, { onEmojiUpdated(it) })
  }

  private fun onEmojisChanged(list: ArrayList<CalendarAdapter.FeelingItem>) {
    showEmojis(list)
  }

  /**
   * The status value is ignored; any update just redraws the list.
   */
  private fun onEmojiUpdated(update: EditEmojiViewModel.Status) {
    refreshEmojiList()
  }

  private fun refreshEmojiList() {
    emojiAdapter?.notifyDataSetChanged()
  }

  private fun showEmojis(list: List<CalendarAdapter.FeelingItem>) {
    // The adapter is built only once, from the first list. Later lists are not handed to it, and
    // it only redraws the data it already holds.
    if (emojiAdapter == null) {
      binding.emojiRecycler.layoutManager = LinearLayoutManager(this)
      emojiAdapter = EmojiAdapter(this, list, createItemListener())
      binding.emojiRecycler.adapter = emojiAdapter
    } else {
      refreshEmojiList()
    }
  }

  private fun createItemListener(): EmojiAdapter.SymptomClickListener {
    return object: EmojiAdapter.SymptomClickListener {
      override fun onSymptomClick(position: Int, item: CalendarAdapter.FeelingItem) {
        // Any tap on an item opens the delete confirmation, whatever its position.
        showDeleteDialog(item)
      }
    }
  }

  private fun showDeleteDialog(item: CalendarAdapter.FeelingItem) {
    val dialog = MaterialDialog(this)
    dialog.title(R.string.delete_this_emoji)
    dialog.message(R.string.you_ll_lose_it_permanently)
    dialog.positiveButton(R.string.delete)
    dialog.negativeButton(R.string.cancel)
    // This second call attaches the action to the button whose label was set above. It hides the
    // emoji rather than removing it from the list directly.
    dialog.positiveButton(null) {
      viewModel.hideCustomEmoji(item)
    }
    dialog.negativeButton(null) {
      dialog.dismiss()
    }
    dialog.show()
  }
}
