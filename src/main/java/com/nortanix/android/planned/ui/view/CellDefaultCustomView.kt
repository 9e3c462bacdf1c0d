package com.nortanix.android.planned.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.ui.attrs.StyleableAttrIds
import app.ui.binding.CustomViewCellDefaultBinding
import app.ui.extensions.setFontRes
import app.ui.extensions.setTextColorRes
import app.ui.extensions.setTextSizeRes
import com.spotontracker.R

/**
 * Compound list cell whose look is picked by a CellType read from XML or applied later from a
 * CellModel; views it does not touch keep their layout defaults.
 */
class CellDefaultCustomView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private var underlineListener: UnderlineListener? = null
    private var switchListener: SwitchListener? = null
    private lateinit var binding: CustomViewCellDefaultBinding

    private fun hideAllViews() {
        binding.arrow.visibility = View.GONE
        binding.toggleSwitch.visibility = View.GONE
        binding.textLink.visibility = View.GONE
    }

    init {
        initFromAttributes(attrs)
    }

    @SuppressLint("Recycle")
    private fun initFromAttributes(attrs: AttributeSet?) {
        // Inflation must come first, because every setter below goes through binding and would
        // throw before it is assigned.
        binding = CustomViewCellDefaultBinding.inflate(LayoutInflater.from(context), this)
        this.orientation = VERTICAL

        // With no attributes (view built from code) nothing is applied, so the cell keeps the
        // inflated layout until setLayout or setLayoutCellDefaultModel is called.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs, StyleableAttrIds.primaryAttrIds,
                0, 0
            )
            // The type index maps to CellType by ordinal, so 0 is NORMAL and 6 is HEADER; a value
            // of 7 or more throws in values()[type].
            val type = typedArray.getInt(1, 0)
            // -1 marks "not set", so the label text is left as inflated.
            val textLabel = typedArray.getResourceId(4, -1)
            val textFont = typedArray.getResourceId(
                2,
                R.font.avenir_next_regular
            )
            val fontColor = typedArray.getResourceId(
                3,
                R.color.dark_gray
            )
            val textSize = typedArray.getResourceId(
                5,
                R.dimen.text_sh3_font_size
            )
            // -1 marks "not set", so textLink keeps its inflated state.
            val underline =
                typedArray.getResourceId(6, -1)

            val startVisibility =
                typedArray.getBoolean(7, false)

            val endVisibility =
                typedArray.getBoolean(0, false)

            // The layout goes before the attributes because the layout helpers hide textLink, and
            // a set underline text must show it again afterwards.
            setLayout(CellType.values()[type])

            applyAttributes(
                textLabel,
                textFont,
                textSize,
                underline,
                startVisibility,
                endVisibility,
                fontColor
            )

            // The array is only recycled on the normal path; an exception above leaves it
            // unrecycled.
            typedArray.recycle()
        }
    }

    /**
     *  Apply the attributes from the typed array
     *  @param textLabel resourceID for the main textLabel
     *  @param textFont font Resource for the main textLabel
     *  @param textSize text size Resource for the main textLabel
     *  @param underline resourceID of the text to be underlined
     *  @param startVisibility initial visibility
     *  @param endVisibility trailing visibility
     *  @param fontColor font color
     * */
    private fun applyAttributes(
        textLabel: Int,
        textFont: Int,
        textSize: Int,
        underline: Int,
        startVisibility: Boolean,
        endVisibility: Boolean,
        fontColor: Int
    ) {
        // Only set when a resource was given, so getString never sees -1.
        if (textLabel != -1) setTextLabel(textLabel)

        if (underline != -1) setTextWithUnderline(underline)

        setLabelColor(fontColor)

        setLabelFont(textFont)

        setLabelTextSize(textSize)

        setStartVisibility(if (startVisibility) View.VISIBLE else View.GONE)

        setEndVisibility(if (endVisibility) View.VISIBLE else View.GONE)

        // Runs on every attribute pass, so the label is always capped at three lines here.
        limitLabelLines()

    }

    /**
     *  Show the secondary container with the arrow
     *  */
    private fun setupArrowLayout() {
        // The other trailing views are hidden first so that switching type does not leave the
        // previous accessory showing.
        hideAllViews()
        setSecondaryVisibility(View.VISIBLE)
        binding.arrow.visibility = View.VISIBLE
    }

    /**
     *  Set the main layout for a NORMAL type cell
     * */
    private fun setupNormalLayout() {
        setTitleVisibility(View.VISIBLE)
        setSecondaryVisibility(View.GONE)
    }

    /**
     * Set switch visibility
     * */
    private fun setupSwitchLayout() {
        hideAllViews()
        setSecondaryVisibility(View.VISIBLE)
        binding.toggleSwitch.visibility = View.VISIBLE

        // The listener is attached here, so it fires for programmatic isChecked changes too,
        // including setSwitchCheck during model binding.
        binding.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
            switchListener?.onCheckedChanged(isChecked)

        }
    }

    /**
     * Set up the underlined text click
     * */
    private fun setupUnderlineLayout() {
        hideAllViews()
        setSecondaryVisibility(View.VISIBLE)
        binding.textLink.setOnClickListener {
            underlineListener?.onUnderlineClick()
        }

    }

    /**
     *  Set the main textLabel visibility
     *  @param visibility visibility
     * */
    private fun setTitleVisibility(visibility: Int) {
        binding.containerLeft.visibility = visibility
    }

    /**
     *  Set the secondary container visibility
     *  @param visibility visibility
     * */
    private fun setSecondaryVisibility(visibility: Int) {
        binding.containerRight.visibility = visibility
    }

    /**
     * Limit the maximum number of lines for the main textLabel
     * */
    fun limitLabelLines() {
        binding.text.maxLines = 3
    }

    /**
     * Set the end visibility
     * @param visibility visible o gone
     * */
    fun setEndVisibility(visibility: Int) {
        binding.bottomLine.visibility = visibility
    }

    /**
     * Set the sub text visibility
     * @param visibility visible o gone
     * */
    fun setSubTextVisibility(visibility: Int) {
        binding.subText.visibility = visibility
    }

    /**
     * Set the  initial visibility
     * @param visibility visible o gone
     * */
    fun setStartVisibility(visibility: Int) {
        binding.topLine.visibility = visibility
    }

    /**
     * Sets the color of the main textLabel
     * @param fontColor color resource ID
     * */
    fun setLabelColor(fontColor:Int) {
        binding.text.setTextColorRes(fontColor)
    }

    /**
     * Sets the font to be used in the  main textLabel
     * @param textFont font resource ID
     * */
    fun setLabelFont(textFont: Int) {
        binding.text.setFontRes(textFont)
    }

    /**
     * Sets the text size to be used in the textLabel
     * @param textSize text size resource ID
     * */
    fun setLabelTextSize(textSize: Int) {
        binding.text.setTextSizeRes(textSize)

    }

    /**
     * Sets the type of layout desired for the cell
     * @param type the desires layout
     * */
    fun setLayout(type: CellType) {
        when (type) {
            CellType.HEADER -> {
                setupNormalLayout()
            }
            CellType.NORMAL -> {
                setupNormalLayout()
            }
            CellType.UNDERLINE -> {
                setupUnderlineLayout()
            }
            CellType.SWITCH -> {
                setupSwitchLayout()
            }
            CellType.ARROW -> {
                setupArrowLayout()
            }
            else -> {
            }
        }
    }

    /**
     * Update the layout from a model
     * */
    fun setLayoutCellDefaultModel(cell: CellModel) {
        setLayout(cell.getType())

        // A null visibility from the model means GONE.
        setStartVisibility(cell.getStartVisibility() ?: View.GONE)

        setEndVisibility(cell.getEndVisibility() ?: View.GONE)

        setTextLabel(cell.getLabel())

        // A null or empty sub text hides the line rather than showing an empty row.
        if (cell.getSubText().isNullOrEmpty())
            setSubTextVisibility(View.GONE)
        else
            setSubText(cell.getSubText()!!)

        // A null underline text leaves textLink as setLayout left it, hidden for the switch, arrow
        // and underline types.
        cell.getUnderlineText()?.let { setTextWithUnderline(it) }

        // The switch state is only applied for SWITCH cells, and a null value keeps the current
        // check.
        if (cell.getType() == CellType.SWITCH )
        {
            cell.getSwitchChecked()?.let { setSwitchCheck(it) }
        }
    }


    /**
     * Sets the secondary textLabel
     * @param text the secondary textLabel
     * */
    fun setSubText(text: String) {
        setSubTextVisibility(View.VISIBLE)
        binding.subText.text = text
    }

    /**
     * Updates the Switch param
     * */
    fun setSwitchCheck(switchChecked: Boolean) {
        binding.toggleSwitch.isChecked = switchChecked
    }

    /**     * Add listener for the switch
     *
     * @param listener the switch listener
     * @see CellModel
     */
    fun setSwitchListener(listener: SwitchListener?) {
        switchListener = listener
    }

    /**
     * Sets the label textLabel from resources
     * @param labelRes resource ID for the textLabel
     * */
    fun setTextLabel(labelRes: Int) {
        setTextLabel(context.getString(labelRes))
    }

    /**
     * Sets the underlined text from resources
     * @param textRes resource ID for the underlined text
     * */

    fun setTextWithUnderline(textRes: Int) {
        setTextWithUnderline(context.getString(textRes))
    }

    /**     * Add listener for the underlined text
     *
     * @param listener the underline listener
     * @see CellModel
     */
    fun setUnderlineListener(listener: UnderlineListener?) {
        underlineListener = listener
    }

    fun setTextLabel(text: String) {
        setTitleVisibility(View.VISIBLE)
        // The label itself is shown as well as its container, since either may start hidden.
        binding.text.visibility = (View.VISIBLE)
        binding.text.text = text
    }

    fun setTextWithUnderline(text: String) {
        binding.textLink.visibility = (View.VISIBLE)
        binding.textLink.setText(text)
    }

    /**
     * Allows listening for
     * {@link CellType#SWITCH}
     * */
    interface SwitchListener {
        fun onCheckedChanged(isChecked: Boolean)
    }

    /**
     * Allows listening for
     * {@link CellType#UNDERLINE }
     *
     * */
    interface UnderlineListener {
        fun onUnderlineClick()
    }

    /**
     * Defines the different types of layouts for a {@link CellDefaultCustomView}
     * <ul>
     *     <li> Normal</li>
     *     <li> DOUBLE_LINE_UNDERLINE</li>
     *     <li> Underline</li>
     *     <li> Arrow</li>
     *     <li> EMOJI_UNDERLINE</li>
     *     <li>Switch</li>
     *     <li>Header</li>
     *</ul>
     * */
    enum class CellType(value: Int) {
        NORMAL(0),
        UNDERLINE(1),
        SWITCH(2),
        EMOJI_UNDERLINE(3),
        DOUBLE_LINE_UNDERLINE(4),
        ARROW(5),
        HEADER(6)
    }

    /**
     * Model for the different types of layouts for a {@link CellDefaultCustomView}
     * @param type Can be <code>CellType.UNDERLINE<code>, <code>CellType.ARROW<code>, <code>CellType.EMOJI_UNDERLINE<code>
     * , <code>CellType.SWITCH<code>, <code>CellType.HEADER<code> or <code>CellType.NORMAL<code>
     * @param label textLabel for the cell
     * @param underlineText Text to be underlined
     * @param startVisibility Top line visibility, can be'<code >View.GONE</code>' or '<code >View.VISIBLE</code>'
     * @param endVisibility Bottom line visibility, can be'<code >View.GONE</code>' or '<code >View.VISIBLE</code>'
     * @param switchChecked Value for he switch
     * @param subText Text for the line under the main label
     * */
    class CellModel(
        private val type: CellType,
        private val label: String = "",
        private val underlineText: String? = "",
        private val startVisibility: Int? = View.GONE,
        private val endVisibility: Int? = View.GONE,
        private var switchChecked: Boolean? = false,
        private val subText: String? = ""
    ) {

        fun getStartVisibility(): Int? {
            return startVisibility
        }

        fun getEndVisibility(): Int? {
            return endVisibility
        }

        fun getLabel(): String {
            return label
        }


        fun getSwitchChecked(): Boolean? {
            return switchChecked
        }

        fun getSubText(): String? {
            return subText
        }

        fun getType(): CellType {
            return type
        }

        fun getUnderlineText(): String? {
            return underlineText
        }

        /**
         *  The value passed by the switch
         *  @param switchChecked
         * */
        fun setSwitchChecked(switchChecked: Boolean?) {
            this.switchChecked = switchChecked
        }
    }
}
