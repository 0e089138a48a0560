/*
 * Opens the conversation screen for a tapped horde member and passes its userId as the "userId"
 * extra. The adapter position is shifted down by one, so tapping position 3 opens items[2].
 */
package com.android.hzdracom.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.hzdracom.app.pojo.HordeMember;
import com.android.hzdracom.app.ui.activity.ConversationActivity;

class MyHordeItemClickListener implements OnItemClickListener {
    final MyHordeFragment owner;

    MyHordeItemClickListener(MyHordeFragment myHordeFragment) {
        owner = myHordeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The list's refresh header is position 0.
        HordeMember member = owner.items.get(position - 1);

        Intent intent = new Intent(owner.activity, ConversationActivity.class);
        // This extra carries the member's userId field, whereas the chat list sends its model's
        // name.
        intent.putExtra("userId", member.userId);
        owner.activity.startActivity(intent);
    }
}
