/*
 * Stand-in for HDImageView (xyz.zpayh.hdimage, a large-image view), which is not served.
 * An ImageView whose setImageURI(String) loads the picture (http(s), file or content Uri, or a
 * plain file path) with Picasso.
 */
package xyz.zpayh.hdimage;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class HDImageView extends ImageView {

    public HDImageView(Context context) {
        super(context);
    }

    public HDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uri) {
        if (uri == null || uri.length() == 0) {
            setImageDrawable(null);
        } else if (Uri.parse(uri).getScheme() == null) {
            Picasso.with(getContext()).load(new File(uri)).into(this);
        } else {
            Picasso.with(getContext()).load(uri).into(this);
        }
    }
}
