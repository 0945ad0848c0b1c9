/*
 * Shows the inform layout and closes the screen when its close image is tapped.
 */
package com.belnevio.chat.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.belnevio.chat.R;

public class InformActivity extends AppCompatActivity{

	private ImageView closeView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform);
		// Must run after setContentView, because findViewById searches the layout set there.
		closeInform();
	}
	private void closeInform(){
		closeView =findViewById(R.id.informclose);
		closeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish removes only this screen and returns to whatever started it.
				InformActivity.this.finish();
			}
		});
	}
}
