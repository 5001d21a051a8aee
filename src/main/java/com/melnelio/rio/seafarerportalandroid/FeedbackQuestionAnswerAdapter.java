/*
 * Binds a list of FeedBackModel questions to list rows, showing each row as a five-star rating, a
 * yes/no toggle or a free-text answer according to its answer type code ("RT", "YN" or "TE"), with
 * an optional remarks box. Every widget writes its input straight back into the FeedBackModel
 * objects held in feedBackList, so the list handed to the constructor or to updateFeedbackList is
 * changed in place. After a rating, toggle or remarks change, setIsCommented decides whether the
 * current answer still needs a comment, flags the model "F" or "T" and recolours the remarks box.
 * A master-data feature read in the constructor hides remarks entirely, and isEditable switches
 * every input on or off.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.MasterDBHelper;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class FeedbackQuestionAnswerAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Starts as an empty list so getCount returns 0 when the one-argument constructor is used; the
     * other constructor and updateFeedbackList replace it by reference.
     */
    ArrayList<FeedBackModel> feedBackList = new ArrayList<FeedBackModel>();
    /**
     * Created only by the three-argument constructor and queried again in getView, so the
     * one-argument constructor leaves it null.
     */
    MasterDBHelper masterDBHelper;
    /**
     * When false the rows are read-only: all inputs are disabled, and rows with an empty comment
     * hide the remarks box.
     */
    boolean isEditable;
    /**
     * Written by the three- to five-star click handlers just before use; being adapter fields,
     * they hold only the last values set by any row.
     */
    float smiley_alpha=0f,sad_alpha=0f;
    /**
     * Mirrors fetchFeature("SF_FEEDBACK_CMNT"): when true, remarks are hidden and setIsCommented
     * is never called, so isCommented flags stay as loaded.
     */
    boolean isCommentDisabled=false;

    /**
     * Leaves the list empty and the database helper null.
     */
    public FeedbackQuestionAnswerAdapter(Context context){
        mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so answers typed into rows land in that
     * same list.
     */
    public FeedbackQuestionAnswerAdapter(Context context,ArrayList<FeedBackModel> arrayList,boolean isEdit){
        mContext = context;
        feedBackList = arrayList;
        isEditable = isEdit;
        masterDBHelper = new MasterDBHelper(mContext);
        // Reads the feature once; the if/else simply stores the returned boolean.
        if (masterDBHelper.fetchFeature("SF_FEEDBACK_CMNT")){
            isCommentDisabled=true;
        }else {
            isCommentDisabled=false;
        }
    }

    @Override
    public int getViewTypeCount() {
        // A single layout serves all three question types; the type-specific parts are shown or
        // hidden per row in getView.
        return 1;
    }

    @Override
    public int getCount() {
        return feedBackList.size();
    }

    @Override
    public FeedBackModel getItem(int position) {
        return feedBackList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // IGNORE_ITEM_VIEW_TYPE tells the list not to recycle these rows, though getView still
        // handles a non-null convertView through the holder.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Swaps the backing list by reference and redraws; later input then updates the new list, not
     * the old one.
     */
    public void updateFeedbackList(ArrayList<FeedBackModel> list){
        feedBackList = list;
        notifyDataSetChanged();

    }

    /**
     * Caches one row's views together with the two TextWatchers currently attached, so a reused
     * row can detach them before new ones are added.
     */
    static class ViewHolder{
        TextView txtQuestion;
        EditText edtAnswer;
        ImageView imgStarOne;
        ImageView imgStarTwo;
        ImageView imgStarThree;
        ImageView imgStarFour;
        ImageView imgStarFive;
        ImageView imgBrightFace;
        ImageView imgDullFace;
        ToggleButton btnToggle;
        LinearLayout linYesNo;
        LinearLayout linRating;
        LinearLayout linRemarks;
        TextView txtRemarks;
        EditText edtRemarks;
        TextWatcher remarksWatcher;
        TextWatcher answerWatcher;

    }

    /**
     * Builds or reuses the row, then applies remarks visibility, the answer widgets for the
     * question type, fresh listeners bound to this position, and finally the enabled state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout parameters are supplied by the list when the
            // row is attached.
            convertView = inflater.inflate(R.layout.feedback_question_answer_row,null);
            holder = new ViewHolder();
            //Question
            holder.txtQuestion = (TextView)convertView.findViewById(R.id.txtQuestion);
            //Type Edit Text
            holder.edtAnswer = (EditText)convertView.findViewById(R.id.edtAnswer);
            //Star rating
            holder.imgDullFace = (ImageView)convertView.findViewById(R.id.imgDullFace);
            holder.imgStarOne = (ImageView)convertView.findViewById(R.id.imgStarOne);
            holder.imgStarTwo = (ImageView)convertView.findViewById(R.id.imgStarTwo);
            holder.imgStarThree = (ImageView)convertView.findViewById(R.id.imgStarThree);
            holder.imgStarFour = (ImageView)convertView.findViewById(R.id.imgStarFour);
            holder.imgStarFive = (ImageView)convertView.findViewById(R.id.imgStarFive);
            holder.imgBrightFace = (ImageView)convertView.findViewById(R.id.imgBrightFace);

            //Yes/No button
            holder.btnToggle = (ToggleButton)convertView.findViewById(R.id.btnToggle);
            //Linear layout-Yes/No
            holder.linYesNo = (LinearLayout)convertView.findViewById(R.id.linYesNo);
            //Star rating view
            holder.linRating = (LinearLayout)convertView.findViewById(R.id.linRating);
            //Remarks
            holder.linRemarks = (LinearLayout)convertView.findViewById(R.id.linRemarks);
            holder.txtRemarks = (TextView)convertView.findViewById(R.id.txtRemarks);
            holder.edtRemarks = (EditText)convertView.findViewById(R.id.edtRemarks);

            // Done closes the keyboard instead of inserting a new line.
            holder.edtRemarks.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Setting only the raw input type switches the keyboard to plain text, so it offers
            // the Done action set above.
            holder.edtRemarks.setRawInputType(InputType.TYPE_CLASS_TEXT);

            holder.edtAnswer.setImeOptions(EditorInfo.IME_ACTION_DONE);
            holder.edtAnswer.setRawInputType(InputType.TYPE_CLASS_TEXT);

            // Stores the holder on the row so a reused convertView skips the findViewById lookups.
            convertView.setTag(holder);

          }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // First pass on remarks visibility from the feature; the comment-state check below may
        // override it for this row.
        if (isCommentDisabled){
            holder.edtRemarks.setVisibility(View.GONE);
            holder.txtRemarks.setVisibility(View.GONE);
        }else {
            holder.edtRemarks.setVisibility(View.VISIBLE);
            holder.txtRemarks.setVisibility(View.VISIBLE);
        }

        //Retriving Question from Questionlist using position
        holder.txtQuestion.setText(feedBackList.get(position).getQuestion());
        //Comment box visibility
        if (feedBackList.get(position).getComment().equals("") && !isEditable){
            holder.edtRemarks.setVisibility(View.GONE);
            holder.txtRemarks.setVisibility(View.GONE);
        }else {

            if (masterDBHelper.fetchFeature("SF_FEEDBACK_CMNT")){
                holder.edtRemarks.setVisibility(View.GONE);
                holder.txtRemarks.setVisibility(View.GONE);
            }else {
                holder.edtRemarks.setVisibility(View.VISIBLE);
                holder.txtRemarks.setVisibility(View.VISIBLE);

                holder.edtRemarks.setText(feedBackList.get(position).getComment());
            }


        }

        //Comment box background based on commented status
        if(feedBackList.get(position).getIsCommented().equals("F")){
            holder.edtRemarks.setBackgroundResource(R.drawable.edit_text_border);
        }else {
            holder.edtRemarks.setBackgroundResource(R.drawable.edit_text_bg);
        }

        //Initialization of default value for Yes/No
        if(feedBackList.get(position).getQuestionAnswerType().equals("YN") && feedBackList.get(position).getAnswer().equals("")){
            feedBackList.get(position).setAnswer("Y", feedBackList.get(position).getQuestionId());
            holder.btnToggle.setChecked(true);
        }

        //Type of Remarks
        if(feedBackList.get(position).getQuestionAnswerType().equals("TE")){
            holder.linRemarks.setVisibility(View.GONE);
        }else {
            holder.linRemarks.setVisibility(View.VISIBLE);
        }

       // Answers "1" to "5" fill that many stars and move the faces in 0.2 steps; for "4", four
       // stars are filled, the bright face gets 0.8 and the dull face 0.4. Any other value,
       // including an empty answer, shows five empty stars with both faces at 0.2. The star click
       // handlers below use the same mapping.
       if(feedBackList.get(position).getQuestionAnswerType().equals("RT")){
           holder.linYesNo.setVisibility(View.GONE);
           holder.edtAnswer.setVisibility(View.GONE);
           holder.linRating.setVisibility(View.VISIBLE);

            if(feedBackList.get(position).getAnswer().equals("5")){
                holder.imgStarOne.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarTwo.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarThree.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarFour.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarFive.setBackgroundResource(R.drawable.starfilled);
                holder.imgBrightFace.setAlpha(1.0f);
                holder.imgDullFace.setAlpha(0.2f);

            }else if(feedBackList.get(position).getAnswer().equals("4")){
                holder.imgStarOne.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarTwo.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarThree.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarFour.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarFive.setBackgroundResource(R.drawable.star);
                holder.imgBrightFace.setAlpha(0.8f);
                holder.imgDullFace.setAlpha(0.4f);

            }else if(feedBackList.get(position).getAnswer().equals("3")){
                holder.imgStarOne.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarTwo.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarThree.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarFour.setBackgroundResource(R.drawable.star);
                holder.imgStarFive.setBackgroundResource(R.drawable.star);
                holder.imgBrightFace.setAlpha(0.6f);
                holder.imgDullFace.setAlpha(0.6f);

            }else if(feedBackList.get(position).getAnswer().equals("2")){

                holder.imgStarOne.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarTwo.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarThree.setBackgroundResource(R.drawable.star);
                holder.imgStarFour.setBackgroundResource(R.drawable.star);
                holder.imgStarFive.setBackgroundResource(R.drawable.star);
                holder.imgBrightFace.setAlpha(0.4f);
                holder.imgDullFace.setAlpha(0.8f);

            }else if(feedBackList.get(position).getAnswer().equals("1")){
                holder.imgStarOne.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarTwo.setBackgroundResource(R.drawable.star);
                holder.imgStarThree.setBackgroundResource(R.drawable.star);
                holder.imgStarFour.setBackgroundResource(R.drawable.star);
                holder.imgStarFive.setBackgroundResource(R.drawable.star);
                holder.imgBrightFace.setAlpha(0.2f);
                holder.imgDullFace.setAlpha(1.0f);
            }else{
                holder.imgStarOne.setBackgroundResource(R.drawable.star);
                holder.imgStarTwo.setBackgroundResource(R.drawable.star);
                holder.imgStarThree.setBackgroundResource(R.drawable.star);
                holder.imgStarFour.setBackgroundResource(R.drawable.star);
                holder.imgStarFive.setBackgroundResource(R.drawable.star);
                holder.imgBrightFace.setAlpha(0.2f);
                holder.imgDullFace.setAlpha(0.2f);

            }

        }else if(feedBackList.get(position).getQuestionAnswerType().equals("YN")){
            holder.edtAnswer.setVisibility(View.GONE);
            holder.linRating.setVisibility(View.GONE);
            holder.linYesNo.setVisibility(View.VISIBLE);

            //Set Togglebutton to N if no else Y
            if((feedBackList.get(position).getAnswer().equals("No") || feedBackList.get(position).getAnswer().equals("N")) && feedBackList.get(position).getQuestionAnswerType().equals("YN")){
                holder.btnToggle.setChecked(false);
            }else if((feedBackList.get(position).getAnswer().equals("Yes") || feedBackList.get(position).getAnswer().equals("Y")) && feedBackList.get(position).getQuestionAnswerType().equals("YN")){
                holder.btnToggle.setChecked(true);
            }

        }else if(feedBackList.get(position).getQuestionAnswerType().equals("TE")) {
            holder.linYesNo.setVisibility(View.GONE);
            holder.linRating.setVisibility(View.GONE);
            holder.edtAnswer.setVisibility(View.VISIBLE);
            holder.edtAnswer.setText(feedBackList.get(position).getAnswer());
        }

        // Same holder, used by the remarks watcher below.
        final ViewHolder holder1 = holder;
        // TextWatchers stack on an EditText, so the one left by a reused row must be removed or it
        // would keep writing into the model of the row's previous position.
        if (holder.remarksWatcher != null) {
            holder.edtRemarks.removeTextChangedListener(holder.remarksWatcher);
        }
        holder.remarksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the whole remarks text on the model, then re-checks whether a
                // comment is still required.
                feedBackList.get(position).setComment(s.toString(), feedBackList.get(position).getQuestionId());
                if (!isCommentDisabled){
                    setIsCommented(feedBackList.get(position), holder1);
                }
            }
        };
        holder.edtRemarks.addTextChangedListener(holder.remarksWatcher);

        //SetOnCheckedChangeListener for toggle
        holder.btnToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to "Y" and unchecked to "N", only for yes/no rows; the comment
                // requirement is then re-evaluated for the new answer.
                if(isChecked && feedBackList.get(position).getQuestionAnswerType().equals("YN"))
                    feedBackList.get(position).setAnswer("Y", feedBackList.get(position).getQuestionId());
                else if(isChecked==false && feedBackList.get(position).getQuestionAnswerType().equals("YN"))
                    feedBackList.get(position).setAnswer("N", feedBackList.get(position).getQuestionId());
                if (!isCommentDisabled){
                    setIsCommented(feedBackList.get(position), holder);
                }
            }
        });

        //SetOnClickListener for stars
        holder.imgStarOne.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.imgStarOne.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarTwo.setBackgroundResource(R.drawable.star);
                holder.imgStarThree.setBackgroundResource(R.drawable.star);
                holder.imgStarFour.setBackgroundResource(R.drawable.star);
                holder.imgStarFive.setBackgroundResource(R.drawable.star);

                feedBackList.get(position).setAnswer("1", feedBackList.get(position).getQuestionId());

                holder.imgBrightFace.setAlpha(0.2f);
                holder.imgDullFace.setAlpha(1.0f);
                if (!isCommentDisabled){
                    setIsCommented(feedBackList.get(position), holder);
                }

            }
        });

        holder.imgStarTwo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.imgStarOne.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarTwo.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarThree.setBackgroundResource(R.drawable.star);
                holder.imgStarFour.setBackgroundResource(R.drawable.star);
                holder.imgStarFive.setBackgroundResource(R.drawable.star);

                feedBackList.get(position).setAnswer("2", feedBackList.get(position).getQuestionId());
                holder.imgBrightFace.setAlpha(0.4f);
                holder.imgDullFace.setAlpha(0.8f);
                if (!isCommentDisabled){
                    setIsCommented(feedBackList.get(position), holder);
                }
            }
        });

        holder.imgStarThree.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.imgStarOne.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarTwo.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarThree.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarFour.setBackgroundResource(R.drawable.star);
                holder.imgStarFive.setBackgroundResource(R.drawable.star);

                feedBackList.get(position).setAnswer("3", feedBackList.get(position).getQuestionId());
                // Three stars set both faces to 0.6.
                smiley_alpha=0.6f;sad_alpha=0.6f;
                holder.imgBrightFace.setAlpha(smiley_alpha);
                holder.imgDullFace.setAlpha(sad_alpha);
                if (!isCommentDisabled){
                    setIsCommented(feedBackList.get(position), holder);
                }
            }
        });

        holder.imgStarFour.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.imgStarOne.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarTwo.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarThree.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarFour.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarFive.setBackgroundResource(R.drawable.star);

                feedBackList.get(position).setAnswer("4", feedBackList.get(position).getQuestionId());
                // Four stars give bright 0.8 and dull 0.4.
                smiley_alpha=0.8f;sad_alpha=0.4f;
                holder.imgBrightFace.setAlpha(smiley_alpha);
                holder.imgDullFace.setAlpha(sad_alpha);
                if (!isCommentDisabled){
                    setIsCommented(feedBackList.get(position), holder);
                }
            }
        });

        holder.imgStarFive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.imgStarOne.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarTwo.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarThree.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarFour.setBackgroundResource(R.drawable.starfilled);
                holder.imgStarFive.setBackgroundResource(R.drawable.starfilled);

                feedBackList.get(position).setAnswer("5", feedBackList.get(position).getQuestionId());
                // Five stars give bright 1.0 and dull 0.2.
                smiley_alpha=1.0f;sad_alpha=0.2f;
                holder.imgBrightFace.setAlpha(smiley_alpha);
                holder.imgDullFace.setAlpha(sad_alpha);
                if (!isCommentDisabled){
                    setIsCommented(feedBackList.get(position), holder);
                }
            }
        });


        // Same detach-before-attach step as for remarks, for the answer box.
        if (holder.answerWatcher != null) {
            holder.edtAnswer.removeTextChangedListener(holder.answerWatcher);
        }
        holder.answerWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke stores the full text as the answer; the box is hidden on
                // non-free-text rows.
                feedBackList.get(position).setAnswer(s.toString(), feedBackList.get(position).getQuestionId());

            }
        };
        holder.edtAnswer.addTextChangedListener(holder.answerWatcher);

        //Check survey is Editable or Not
        if(!isEditable){
            holder.edtAnswer.setEnabled(false);
            holder.imgStarOne.setEnabled(false);
            holder.imgStarTwo.setEnabled(false);
            holder.imgStarThree.setEnabled(false);
            holder.imgStarFour.setEnabled(false);
            holder.imgStarFive.setEnabled(false);
            holder.btnToggle.setEnabled(false);
            holder.linYesNo.setEnabled(false);
            holder.linRating.setEnabled(false);
            holder.edtRemarks.setEnabled(false);
        }else {
            holder.edtAnswer.setEnabled(true);
            holder.imgStarOne.setEnabled(true);
            holder.imgStarTwo.setEnabled(true);
            holder.imgStarThree.setEnabled(true);
            holder.imgStarFour.setEnabled(true);
            holder.imgStarFive.setEnabled(true);
            holder.btnToggle.setEnabled(true);
            holder.linYesNo.setEnabled(true);
            holder.linRating.setEnabled(true);
            holder.edtRemarks.setEnabled(true);
        }
        return convertView;
    }

    //Sets commented status and the comment box background
    private void setIsCommented(FeedBackModel feedBackList, ViewHolder holder){
        if(feedBackList.getQuestionAnswerType().equals("RT")) {
            // With an empty answer, or a default that is empty or the text "null", the rating flag
            // is left as it was; otherwise both values must parse as integers.
            if(!feedBackList.getAnswer().equals("") && !feedBackList.getDefaultValue().equals(null) && !feedBackList.getDefaultValue().equals("") && !feedBackList.getDefaultValue().equals("null")){
                if(Integer.parseInt(feedBackList.getAnswer())<= Integer.parseInt(feedBackList.getDefaultValue())){
                    if(feedBackList.getComment().toString().equals("")){
                        feedBackList.setIsCommented(feedBackList.getQuestionId(), "F");
                        holder.edtRemarks.setBackgroundResource(R.drawable.edit_text_border);
                    }else{
                        feedBackList.setIsCommented(feedBackList.getQuestionId(), "T");
                        holder.edtRemarks.setBackgroundResource(R.drawable.edit_text_bg);
                    }
                }else  if(Integer.parseInt(feedBackList.getAnswer())>= Integer.parseInt(feedBackList.getDefaultValue())){
                    feedBackList.setIsCommented(feedBackList.getQuestionId(), "T");
                    holder.edtRemarks.setBackgroundResource(R.drawable.edit_text_bg);
                }
            }

        }else if(feedBackList.getQuestionAnswerType().equals("YN")) {
            // Plain string equality, so "Y" and "Yes" count as different answers.
            if (feedBackList.getAnswer().equals(feedBackList.getDefaultValue())) {
                if (feedBackList.getComment().toString().equals("")) {
                    feedBackList.setIsCommented(feedBackList.getQuestionId(), "F");
                    holder.edtRemarks.setBackgroundResource(R.drawable.edit_text_border);

                }else {
                    feedBackList.setIsCommented(feedBackList.getQuestionId(), "T");
                    holder.edtRemarks.setBackgroundResource(R.drawable.edit_text_bg);
                }
            }else {
                feedBackList.setIsCommented(feedBackList.getQuestionId(), "T");
                holder.edtRemarks.setBackgroundResource(R.drawable.edit_text_bg);
            }
        }
    }
}
