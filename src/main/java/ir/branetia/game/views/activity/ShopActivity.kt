/*
 * Lets the user enter a commodity's name, price and description, optionally pick an image, and
 * place it as an order paid from a stored balance. onCreate binds the views and gives each of the
 * three cards a ButtonListener whose integer action selects its behaviour: 0 opens an image
 * chooser with request code 2, 1 validates and places the order, and 2 closes the screen. The
 * picked image returns through onActivityResult, which decodes it, hands it to SaveBitmapTask and
 * records the target path in imagePath. The order step later passes that path to
 * InsertCommodityTask after deducting the price from wallet.
 */
package ir.branetia.game.views.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import app.game.core.CountdownPrefs
import app.shop.task.InsertCommodityTask
import app.shop.task.SaveBitmapTask
import app.panel.fragments.ActivePanelFragment
import c.a.a.a_2
import ir.branetia.game.App
import ir.branetia.game.R
import java.io.File

class ShopActivity : AppCompatActivity() {

    lateinit var edtCommodityName: EditText
    lateinit var edtCommodityPrice: EditText
    lateinit var edtCommodityDescription: EditText

    lateinit var cardChoosePic: CardView
    lateinit var cardPlaceOrder: CardView
    lateinit var cardCancel: CardView

    /**
     * Stays null until an image is picked, so an order placed without one passes null to
     * InsertCommodityTask; each new pick replaces it with a new path.
     */
    var imagePath: String? = null

    /**
     * Read once at construction; its total is the balance that the order step checks and reduces,
     * and its getDay value goes to the insert task.
     */
    val wallet: CountdownPrefs = App.getSharedManager()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2, the code used by action 0 of ButtonListener, is handled; other
        // codes, and result codes other than OK and CANCELED, do nothing here.
        when (requestCode) {
            2 -> when (resultCode) {
                RESULT_OK -> {
                    if (data == null) {
                        return
                    }
                    // The file name is a random double scaled below 1,000,000, so a random value
                    // of 0.5 gives a file named 500000.0 inside filesDir.
                    val file =
                        File(filesDir.absolutePath + File.separator + Math.random() * 1_000_000)
                    // The returned URI is opened through contentResolver, and the stream is closed
                    // once the bitmap has been decoded from it.
                    val imageStream = contentResolver.openInputStream(data.data!!)
                    val bitmap: Bitmap = BitmapFactory.decodeStream(imageStream)
                    imageStream?.close()
                    SaveBitmapTask(this@ShopActivity, file, bitmap).execute()
                    imagePath = file.absolutePath
                    a_2.d(this, "عکس انتخاب شد", Toast.LENGTH_SHORT, true)
                        .show()
                }
                RESULT_CANCELED -> a_2.c(
                    this,
                    "عکسی انتخاب نکردید",
                    Toast.LENGTH_SHORT,
                    true
                ).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_shop)

        edtCommodityName = findViewById(R.id.activity_buy_edt_name)
        edtCommodityPrice = findViewById(R.id.activity_buy_edt_price)
        edtCommodityDescription = findViewById(R.id.activity_buy_edt_description)
        cardChoosePic = findViewById(R.id.activity_buy_card_choose_pic)
        cardPlaceOrder = findViewById(R.id.activity_buy_card_place_order)
        cardCancel = findViewById(R.id.activity_buy_card_cancel)

        // These action numbers must match the branches of the when in ButtonListener.onClick.
        cardChoosePic.setOnClickListener(ButtonListener(0, this))
        cardPlaceOrder.setOnClickListener(ButtonListener(1, this))
        cardCancel.setOnClickListener(ButtonListener(2, this))

    }

    /**
     * Button listener class for buttons in [ShopActivity]
     *
     * @see View.OnClickListener
     */
    class ButtonListener(private val action: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                0 -> {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI)
                    intent.type = "image/*"
                    (owner as ShopActivity).startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2)
                }
                1 -> {
                    val activityInstance = (owner as ShopActivity)

                    val name = activityInstance.edtCommodityName.text.toString()
                    val moneyString = activityInstance.edtCommodityPrice.text.toString().trim()
                    // The balance is read once and used for both the price check and the deduction
                    // below.
                    val money = activityInstance.wallet.getTotal()

                    // The name is trimmed only for this check; the untrimmed text is what gets
                    // stored.
                    if (name.trim() == "") {
                        a_2.b(activityInstance, "نام کالا را وارد کنید", Toast.LENGTH_SHORT).show()
                        return
                    }

                    // The parse check comes first, so toLong is only called on text that parses. The
                    // price must be between 1 and the balance: with a balance of 5000, 5000 is
                    // accepted and leaves 0, while 5001 is rejected.
                    if (moneyString.toLongOrNull() == null || moneyString.toLong() <= 0L || moneyString.toLong() > money) {
                        a_2.b(
                            activityInstance,
                            "مبلغ وارد شده مجاز نیست",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    // Deduct the price from the user's balance
                    activityInstance.wallet.setTotal(money - moneyString.toLong())
                    // Refresh the remaining balance shown on the main screen
                    val fragment = MainActivity.shopFragment!!
                    // The displayed value is read from ActivePanelFragment.cache, not from wallet,
                    // and formatted by the fragment held in MainActivity.shopFragment.
                    ActivePanelFragment.remainedMoneyText.text = fragment.formatMoney(
                        ActivePanelFragment.cache.getTotal()
                    )

                    // Validation above guarantees this parses to a value between 1 and the
                    // balance.
                    val commodityPrice = moneyString.toLong()
                    // The insert starts only after the balance has been reduced, and the
                    // description is passed without any check, so it may be empty.
                    InsertCommodityTask(
                        activityInstance,
                        name,
                        commodityPrice,
                        activityInstance.edtCommodityDescription.text.toString(),
                        activityInstance.imagePath,
                        activityInstance.wallet.getDay(),
                        0
                    ).execute()

                    activityInstance.finish()
                }
                // Closes the screen without touching the balance or inserting a commodity.
                2 -> {
                    (owner as ShopActivity).finish()
                }
            }
        }
    }
}
