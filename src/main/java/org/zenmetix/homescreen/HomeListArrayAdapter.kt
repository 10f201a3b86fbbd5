/*
 * Binds each NationalWildLifeTree in the list to a main_menu_list_item row showing its icon, title
 * and subtitle; a row is inflated only when the list has no recycled view to hand back for reuse.
 */
package org.zenmetix.homescreen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import org.zenmetix.R
import org.zenmetix.database.NationalWildLifeTree
import org.zenmetix.util.Utils

/**
 * [ArrayAdapter] for the items of the home screen list.
 */
class HomeListArrayAdapter(context: Context, item: List<NationalWildLifeTree>) : ArrayAdapter<NationalWildLifeTree>(context, 0, item) {
    override fun getView(position: Int, recycledView: View?, parent: ViewGroup): View {
        var listItemView = recycledView
        // Inflation runs only when no recycled row is offered; attachToRoot is false because the
        // list attaches the returned row itself.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(context).inflate(R.layout.main_menu_list_item, parent, false)
        }

        val currentItem = getItem(position)!!
        val icon = listItemView!!.findViewById<ImageView>(R.id.item_image)
        val title: TextView = listItemView.findViewById(R.id.item_title)
        val subTitle: TextView = listItemView.findViewById(R.id.item_sub_title)


        // currentItem.icon goes through Utils.getImageResourceForName with this adapter's context
        // to get the resource id set on the image.
        icon.setImageResource(Utils.getImageResourceForName(context ,currentItem.icon))
        title.text = currentItem.title
        subTitle.text = currentItem.subTitle

        return listItemView
    }
}
