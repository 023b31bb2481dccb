/*
 * Shows the saved games as cards and runs a per-game dialog for opening or removing a game.
 * onBindViewHolder draws each card: five hard-coded package names get bundled background art and a
 * placeholder icon, and any other package gets its installed icon. Tapping a card records its
 * position in iId and its package in mPackage, then builds a dialog whose open, delete and close
 * buttons act on that shared state. The open button hands off to OpenGameTask, and the other two
 * use DialogClickListener. The static call* methods let those classes reach the private
 * closeDialog, startGame and removeGame. Several methods cast the context to GameSpaceActivity, so
 * the adapter must be created with that activity.
 */
package eu.fenrozo.netguard.gamespace.adapter;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.titaniumapp.gggameturbo.R;

import eu.fenrozo.netguard.gamespace.GameSpaceActivity;
import eu.fenrozo.netguard.gamespace.databases.ListAppMainSqlite;
import eu.fenrozo.netguard.gamespace.moduls.AppInfo;
import eu.fenrozo.netguard.gamespace.sharedpreference.GGSharedPref;

import java.util.List;

import listeners.DialogClickListener;
import tasks.OpenGameTask;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.RecyclerViewHolder> {
    /**
     * The caller's list is held directly, and removeGame deletes entries from it.
     */
    public final List<AppInfo> arrApp;
    public final Context context;
    /**
     * Only one dialog is tracked at a time. mDialog, mPackage and iId are overwritten on every
     * card tap.
     */
    public Dialog mDialog;
    public String mPackage;
    /**
     * This is the tapped card's position from its bind, and removeGame uses it as an index into
     * arrApp.
     */
    public int iId;
    /**
     * Holds the holder most recently created in onCreateViewHolder.
     */
    public RecyclerViewHolder viewHolder;
    /**
     * This count is set by startGame and reset to zero at the start of each call.
     */
    public int x = 0;

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imgIconAppMain;
        public final RelativeLayout rlGameClicked;
        public final TextView txtNameMain;
        public final ImageView imageBackground;
        public final ImageView imageFrame;

        public RecyclerViewHolder(View view) {
            super(view);
            this.imgIconAppMain = view.findViewById(R.id.imgIconAppMain);
            this.txtNameMain = view.findViewById(R.id.txtNameGameMain);
            this.rlGameClicked = view.findViewById(R.id.rl_game_clicked);
            this.imageBackground = view.findViewById(R.id.image_backgroud);
            this.imageFrame = view.findViewById(R.id.frame_backgroud);
        }
    }

    public GameListAdapter(Context context, List<AppInfo> list) {
        this.context = context;
        arrApp = list;
    }

    @Override
    public int getItemCount() {
        return this.arrApp.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        GGSharedPref.init(context);
        final AppInfo appInfo = arrApp.get(position);
        holder.txtNameMain.setText(appInfo.getsName());
        GGSharedPref.init(context);
        // The frame and the default background load on every bind. For the five listed packages,
        // the background is then replaced by bundled art.
        Glide.with(context)
                .load(Integer.valueOf(R.drawable.gg_dialog_frame))
                .into(holder.imageFrame);
        Glide.with(context)
                .load(Integer.valueOf(R.drawable.gg_dialog_bg))
                .centerCrop()
                .into(holder.imageBackground);
        // Only getApplicationIcon in the last branch throws NameNotFoundException. For a package
        // that is no longer installed, the error is printed and the icon view keeps whatever image
        // it already had.
        try {
            // Matches are exact, case-sensitive string comparisons on the package name.
            if (appInfo.getsPackageName().equals("com.tencent.ig")) {
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.pubg_image))
                        .centerCrop()
                        .into(holder.imageBackground);
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.empty_app_icon))
                        .into(holder.imgIconAppMain);

            }
            else if (appInfo.getsPackageName().equals("com.miHoYo.GenshinImpact")){
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.genshin_impact_image))
                        .centerCrop()
                        .into(holder.imageBackground);
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.empty_app_icon))
                        .into(holder.imgIconAppMain);

            } else if (appInfo.getsPackageName().equals("com.dts.freefireth")) {
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.ff_image))
                        .centerCrop()
                        .into(holder.imageBackground);
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.empty_app_icon))
                        .into(holder.imgIconAppMain);

            }
            else if (appInfo.getsPackageName().equals("com.mobile.legends")){
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.ml_image))
                        .centerCrop()
                        .into(holder.imageBackground);
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.empty_app_icon))
                        .into(holder.imgIconAppMain);

            }
            else if (appInfo.getsPackageName().equals("com.activision.callofduty.shooter")){
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.cod_image))
                        .centerCrop()
                        .into(holder.imageBackground);
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.empty_app_icon))
                        .into(holder.imgIconAppMain);
            }
            else {
                Glide.with(context)
                        .load(context.getPackageManager().getApplicationIcon(appInfo.getsPackageName()))
                        .into(holder.imgIconAppMain);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The lambda captures this bind's position and appInfo. removeGame calls
        // notifyDataSetChanged, so all rows rebind and captured positions stay in step with
        // arrApp.
        holder.rlGameClicked.setOnClickListener(v -> {
            iId = position;
            String packageName = appInfo.getsPackageName();
            mPackage = packageName;
            Context context1 = context;
            // A new Dialog is built on each tap and replaces mDialog. closeDialog and removeGame
            // dismiss whichever dialog mDialog holds.
            mDialog = new Dialog(context1);
            mDialog.setContentView(R.layout.gg_dialog_game_clicked);
            ImageView gameIcon = mDialog.findViewById(R.id.game_icon);
            ImageView gameIconBackground = mDialog.findViewById(R.id.game_icon_background);
            ImageView gameIconFrame = mDialog.findViewById(R.id.game_icon_frame);
            ImageView deleteGameBtn = mDialog.findViewById(R.id.delete_icon);
            ImageView closeDialogBtn = mDialog.findViewById(R.id.close_icon);
            Button openGameBtn = mDialog.findViewById(R.id.open_game_btn);
            // The dialog repeats the card's art selection. The hexagon background loads first and
            // is overwritten for the five listed packages.
            Glide.with(context1)
                    .load(Integer.valueOf(R.drawable.xexagon_bg))
                    .centerCrop()
                    .into(gameIconBackground);
            Glide.with(context1)
                    .load(Integer.valueOf(R.drawable.gg_dialog_frame))
                    .into(gameIconFrame);
            try {
                if (appInfo.getsPackageName().equals("com.tencent.ig")) {
                     Glide.with(context1)
                            .load(Integer.valueOf(R.drawable.pubg_image))
                            .centerCrop()
                            .into(gameIconBackground);
                     Glide.with(context1)
                            .load(Integer.valueOf(R.drawable.empty_app_icon))
                            .into(gameIcon);

                }
                else if (appInfo.getsPackageName().equals("com.miHoYo.GenshinImpact")){
                    Glide.with(context1)
                            .load(Integer.valueOf(R.drawable.genshin_impact_image))
                            .centerCrop()
                            .into(gameIconBackground);
                    Glide.with(context1)
                            .load(Integer.valueOf(R.drawable.empty_app_icon))
                            .into(gameIcon);

                } else if (appInfo.getsPackageName().equals("com.dts.freefireth")) {
                    Glide.with(context1)
                            .load(Integer.valueOf(R.drawable.ff_image))
                            .centerCrop()
                            .into(gameIconBackground);
                    Glide.with(context1)
                            .load(Integer.valueOf(R.drawable.empty_app_icon))
                            .into(gameIcon);

                }
                else if (appInfo.getsPackageName().equals("com.mobile.legends")){
                    Glide.with(context1)
                            .load(Integer.valueOf(R.drawable.ml_image))
                            .centerCrop()
                            .into(gameIconBackground);
                    Glide.with(context1)
                            .load(Integer.valueOf(R.drawable.empty_app_icon))
                            .into(gameIcon);

                }
                else if (appInfo.getsPackageName().equals("com.activision.callofduty.shooter")){
                    Glide.with(context1)
                            .load(Integer.valueOf(R.drawable.cod_image))
                            .centerCrop()
                            .into(gameIconBackground);
                    Glide.with(context1)
                            .load(Integer.valueOf(R.drawable.empty_app_icon))
                            .into(gameIcon);
                }
                else {
                    Glide.with(context1)
                            .load(context1.getPackageManager().getApplicationIcon(appInfo.getsPackageName()))
                            .into(gameIcon);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            openGameBtn.setOnClickListener(v1 -> {
                // This checks mPackage, the package of the most recently tapped card.
                if (checkAppInstalled(mPackage)) {
                    ((GameSpaceActivity) context1).runOnUiThread(new OpenGameTask(this, openGameBtn, closeDialogBtn, deleteGameBtn));
                    return;
                }
                // If the package is missing, the button is made clickable again and a toast is
                // shown, and the dialog stays open.
                openGameBtn.setClickable(true);
                Toast.makeText(context1, R.string.app_not_found, Toast.LENGTH_LONG).show();
            });
            mDialog.show();
            // With cancelling off, back presses and outside taps leave the dialog open, so it
            // closes only through its button listeners.
            mDialog.setCancelable(false);
            // DialogClickListener gets the adapter and a code: 0 for the delete icon and 1 for the
            // close icon.
            deleteGameBtn.setOnClickListener(new DialogClickListener(this, 0));
            closeDialogBtn.setOnClickListener(new DialogClickListener(this, 1));
        });
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        GGSharedPref.init(context);
        return viewHolder = new RecyclerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gg_game_row, viewGroup, false));
    }

    /**
     * This needs mDialog to be set by a card tap first. The casts throw ClassCastException if the
     * context is not a GameSpaceActivity.
     */
    private void closeDialog(View view) {
        mDialog.dismiss();
        ((GameSpaceActivity) context).hideStatusbar();
        ((GameSpaceActivity) context).showInterstitialWithCounter();
    }

    /**
     * Resetting x makes each call count from zero. The loop's result is only written to the log.
     */
    private void startGame(Button openGameBtn, ImageView closeDialogBtn, ImageView deleteGameBtn) {
        x = 0;
        // Counts installed non-system apps
        for (ApplicationInfo applicationInfo : context.getPackageManager().getInstalledApplications(0)) {
            // An app is counted when bit 1 of its flags is clear and its package name is not the
            // literal "mypackage".
            if ((applicationInfo.flags & 1) != 1
                    && !applicationInfo.packageName.equals("mypackage")) {



                x++;
                Log.d("!1212", x + "");
            }
        }
        // All three buttons are made unclickable before the launch, so no further open, delete or
        // close taps register while the activity finishes.
        openGameBtn.setClickable(false);
        closeDialogBtn.setClickable(false);
        deleteGameBtn.setClickable(false);
        // openApp launches mPackage, and the activity is finished only after the launch has been
        // requested.
        openApp(context, mPackage);
        ((GameSpaceActivity) context).finish();
    }

    private void removeGame(View view) {
        // The preference holds package names, each followed by ";". For example, "a.b;c.d;" with
        // "a.b" removed becomes "c.d;". The name is matched whole, between separators.
        String removePackageName = GGSharedPref.read("APP_SELECTED_PREF", "");
        // Prepending ";" lets the first entry match the ";name;" pattern too, and substring(1)
        // drops the added separator. For example, removing "c.d" from "a.b;c.d;" gives
        // ";a.b;c.d;", then ";a.b;", then "a.b;". A name that is not present leaves the string
        // unchanged.
        String packageName = (";" + removePackageName).replace(";" + arrApp.get(iId).getsPackageName() + ";", ";").substring(1);
        // The steps run in order: delete the database row, remove the list item at iId, refresh
        // the rows, then save the trimmed preference. An iId outside the list makes the get above
        // throw before anything changes.
        new ListAppMainSqlite(context).deleteMyListAppMain(arrApp.get(iId).getsPackageName());
        arrApp.remove(iId);
        notifyDataSetChanged();
        GGSharedPref.write("APP_SELECTED_PREF", packageName);
        mDialog.dismiss();
        ((GameSpaceActivity) context).hideStatusbar();
        ((GameSpaceActivity) context).showInterstitialWithCounter();
    }

    /**
     * Returns false for a package that is not found, printing the error, and otherwise returns the
     * package's enabled flag.
     */
    public final boolean isAppEnabled(Context context, String str) {
        boolean enable = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(str, 0);
            if (applicationInfo != null) {
                enable = applicationInfo.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return enable;
    }


    /**
     * Returns true unless the lookup throws NameNotFoundException. It is the same check as
     * checkAppInstalled, but with the context passed in.
     */
    public final boolean isAppInstalled(Context context, String str) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = true;
        try {
            packageManager.getPackageInfo(str, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public void openApp(Context context, String str) {
        // Both checks must pass before the Do Not Disturb step runs. With DND_PREF off, or an API
        // level below 23, the filter is left alone.
        if (isAppInstalled(context, str) && isAppEnabled(context, str)) {
            int i = 2;
            if (GGSharedPref.read("DND_PREF", false) &&
                    Build.VERSION.SDK_INT >= 23) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Changing the interruption filter needs notification policy access. Without it
                // the step is skipped with no message, and any exception from the call is printed.
                if (notificationManager.isNotificationPolicyAccessGranted()) {
                    try {
                        notificationManager.setInterruptionFilter(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The launch sits outside the installed and enabled check; that check gates only the Do
        // Not Disturb step. A disabled app, or one with no launcher activity, has no launch intent.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(str);
        // A null intent means nothing is started and no message is shown.
        if (launchIntent != null) {
            context.startActivity(launchIntent);
        }
    }

    /**
     * Uses the adapter's own context and returns true when the package lookup succeeds.
     */
    public final boolean checkAppInstalled(String str) {
        try {
            context.getPackageManager().getPackageInfo(str, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Entry points used by the dialog click listener and the open-game task
    public static void callCloseDialog(GameListAdapter adapter, View view) {
        adapter.closeDialog(view);
    }

    /**
     * Forwards to the private startGame. OpenGameTask is built with the same three buttons.
     */
    public static void callStartGame(GameListAdapter adapter, Button openGameBtn, ImageView closeDialogBtn, ImageView deleteGameBtn) {
        adapter.startGame(openGameBtn, closeDialogBtn, deleteGameBtn);
    }

    /**
     * Forwards to removeGame, which needs a prior card tap so that iId and mDialog are set.
     */
    public static void callRemoveGame(GameListAdapter adapter, View view) {
        adapter.removeGame(view);
    }

}
