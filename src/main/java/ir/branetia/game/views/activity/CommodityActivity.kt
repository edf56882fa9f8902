/*
 * Displays one purchased item passed in through the launching intent and, when its day matches the
 * shared cache's current day, lets the user edit or delete it. The edit card toggles between an
 * unlocked editing state and a save step that validates the name and price, settles the price
 * difference against the cached balance, and starts UpdateCommodityTask. The delete card opens a
 * confirmation dialog whose positive button is handled by CommodityDeleteListener, which receives
 * this activity. The public fields are JvmField so outside classes can read them directly.
 */
package ir.branetia.game.views.activity

import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import app.shop.task.UpdateCommodityTask
import app.shop.dialog.CommodityDeleteListener

import c.a.a.a_2

import ir.branetia.game.App
import ir.branetia.game.R

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class CommodityActivity : AppCompatActivity() {
    /**
     * Row id from the "id" extra, or -1 when the extra is absent; it is passed unchanged to the
     * update task.
     */
    @JvmField var commodityId = -1
    /**
     * The last saved price, used as the baseline for balance adjustments; it is replaced after
     * each successful save.
     */
    @JvmField var originalPrice = 0
    /**
     * False means the fields are locked; true means the next tap on the edit card validates and
     * saves.
     */
    private var editing = false
    @JvmField val cache = App.getSharedManager()
    private lateinit var titleInput: EditText
    private lateinit var priceInput: EditText
    private lateinit var descriptionInput: EditText
    private lateinit var dayText: TextView
    private lateinit var picImage: ImageView
    private lateinit var editIcon: ImageView
    private lateinit var deleteIcon: ImageView
    private lateinit var backCard: CardView
    private lateinit var editCard: CardView
    private lateinit var deleteCard: CardView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commodity)
        titleInput = findViewById(R.id.activity_commodity_edt_name)
        priceInput = findViewById(R.id.activity_commodity_edt_price)
        descriptionInput = findViewById(R.id.activity_commodity_edt_description)
        dayText = findViewById(R.id.activity_commodity_txt_day)
        picImage = findViewById(R.id.activity_commodity_image)
        editIcon = findViewById(R.id.activity_commodity_img_edit)
        deleteIcon = findViewById(R.id.activity_commodity_img_delete)
        backCard = findViewById(R.id.activity_commodity_card_back)
        editCard = findViewById(R.id.activity_commodity_card_edit)
        deleteCard = findViewById(R.id.activity_commodity_card_delete)
        commodityId = intent.getIntExtra("id", -1)
        titleInput.setText(intent.getStringExtra("name"))
        // The "price" extra must be digits, optionally comma-grouped, that fit in an Int, or the
        // parse below throws.
        priceInput.setText(intent.getStringExtra("price"))
        // Stores the saved price, with grouping commas stripped, so "12,500" becomes 12500.
        originalPrice = priceInput.text.toString().replace(",", "").toInt()
        descriptionInput.setText(intent.getStringExtra("description"))
        dayText.text = intent.getIntExtra("day", 0).toString()
        val photoImagePath = intent.getStringExtra("photo")
        if (photoImagePath != null) {
            picImage.setImageBitmap(BitmapFactory.decodeFile(photoImagePath))
        } else {
            picImage.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.logo))
        }
        // Only items from the current day can be edited or deleted
        if (dayText.text != cache.day.toString()) {
            // Gray icons signal that editing and deleting are disabled; no click listeners are
            // attached in this branch.
            editIcon.setImageResource(R.drawable.ic_edit_gray)
            deleteIcon.setImageResource(R.drawable.ic_cross_gray)
        } else {
            editCard.setOnClickListener {
                // The first tap unlocks the three fields, colors them blue and swaps in the
                // confirm icon.
                if (!editing) {
                    titleInput.isEnabled = true
                    priceInput.isEnabled = true
                    descriptionInput.isEnabled = true
                    titleInput.setTextColor(ContextCompat.getColor(this@CommodityActivity, R.color.blue_009FE9))
                    priceInput.setTextColor(ContextCompat.getColor(this@CommodityActivity, R.color.blue_009FE9))
                    descriptionInput.setTextColor(ContextCompat.getColor(this@CommodityActivity, R.color.blue_009FE9))
                    editIcon.setImageResource(R.drawable.ic_conform)
                    editing = true
                } else {
                    // The second tap locks the fields before validating, so a rejected entry stays
                    // visible but locked until the next tap.
                    titleInput.isEnabled = false
                    priceInput.isEnabled = false
                    descriptionInput.isEnabled = false
                    titleInput.setTextColor(ContextCompat.getColor(this@CommodityActivity, R.color.gray_42))
                    priceInput.setTextColor(ContextCompat.getColor(this@CommodityActivity, R.color.gray_42))
                    // Reformats the price with comma grouping, so "12500" becomes "12,500"; text
                    // that does not parse as a Long is left as typed.
                    priceInput.text.toString().replace(",", "").toLongOrNull()?.let {
                        priceInput.setText(
                            DecimalFormat("###,###", DecimalFormatSymbols().apply { groupingSeparator = ',' }).format(it)
                        )
                    }
                    descriptionInput.setTextColor(ContextCompat.getColor(this@CommodityActivity, R.color.gray_42))
                    editIcon.setImageResource(R.drawable.ic_edit)
                    // The commas just added are stripped again, so validation and saving work on
                    // plain digits.
                    val name = titleInput.text.toString()
                    val price = priceInput.text.toString().replace(",", "")
                    val description = descriptionInput.text.toString()
                    // A blank or whitespace-only name is rejected, and the mode is reset without
                    // saving.
                    if (name.trim() == "") {
                        val toast = a_2.b(this@CommodityActivity, "نام کالا نمی تواند خالی باشد", Toast.LENGTH_SHORT)
                        toast.show()
                        editing = false
                    } else if (price.trim().toIntOrNull() == null || price.trim().toInt() <= 0) {
                        val toast = a_2.b(this@CommodityActivity, "مبلغ وارد شده مجاز نیست", Toast.LENGTH_SHORT)
                        toast.show()
                        editing = false
                    } else {
                        // The new price may use the current balance plus the refund of the old
                        // price: with total 3000 and original 2000, a price of 5000 passes and
                        // 5001 fails.
                        if (price.trim().toInt().toLong() > cache.total + originalPrice) {
                            val toast = a_2.b(this@CommodityActivity, "مبلغ وارد شده مجاز نیست", Toast.LENGTH_SHORT)
                            toast.show()
                            editing = false
                        } else {
                            // Flags the history screen to reload its data.
                            ShopHistoryActivity.needsReload = true
                            // Refund or charge the price difference against the current balance
                            if (originalPrice > price.toInt()) cache.total = cache.total + originalPrice - price.toLong()
                            else if (originalPrice < price.toLong()) cache.total = cache.total - (price.toLong() - originalPrice)
                            // Runs only after the balance has been adjusted; continuing the
                            // example, a price of 5000 leaves the total at 3000 - (5000 - 2000) =
                            // 0.
                            UpdateCommodityTask(this@CommodityActivity, commodityId, name, price.trim().toInt(), description).execute()
                            // Later edits are settled against this saved value rather than the
                            // price the screen opened with.
                            originalPrice = price.trim().toInt()
                            editing = false
                        }
                    }
                }
            }
            // Deletion is confirmed through a dialog; "No" simply dismisses it.
            deleteCard.setOnClickListener {
                val builder = AlertDialog.Builder(this@CommodityActivity)
                builder.setMessage("از حذف کالا اطمینان دارید؟")
                builder.setPositiveButton("بله", CommodityDeleteListener(this@CommodityActivity))
                builder.setNegativeButton("خیر", null)
                val alert = builder.create()
                alert.show()
                // These lookups come after show() because that call builds the dialog's views;
                // each result is null-checked before its font is set.
                val alertTitle = alert.findViewById<TextView>(android.R.id.message)
                val positiveButton = alert.findViewById<TextView>(android.R.id.button1)
                val negativeButton = alert.findViewById<TextView>(android.R.id.button2)
                // The font is loaded from the assets folder each time the dialog opens.
                val iranSans = Typeface.createFromAsset(assets, "fonts/iransans.ttf")
                if (alertTitle != null) alertTitle.typeface = iranSans
                if (positiveButton != null) positiveButton.typeface = iranSans
                if (negativeButton != null) negativeButton.typeface = iranSans
            }
        }
        // Back closes the screen in every case, including when editing is unavailable.
        backCard.setOnClickListener { finish() }
    }
}
