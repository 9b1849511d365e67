/*
 * Builds a filter panel of three single-choice tag groups (state, area and tag), filled from the
 * tags endpoint. The constructor inflates the panel, wires the confirm button and a shared click
 * listener, and then starts loadTags. Only when the tags arrive does initView attach adapters,
 * each preselecting its first tag. Confirming copies each group's first selected position into one
 * SelectedTagsEntity and passes it to the TagSelectListener. restView later returns the groups to
 * those confirmed choices, using the index each tag received when its view was built.
 */
package com.synero.module.saasactivity.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.saasactivity.R;
import com.synero.module.saasactivity.entity.DTO.TagsDTO;
import com.synero.module.saasactivity.entity.SelectedTagsEntity;
import com.synero.module.saasactivity.entity.TagEntity;
import com.synero.module.saasactivity.services.ActivityService;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ConditionView extends LinearLayout {

    private TagFlowLayout stateFlowlayout;
    private TagFlowLayout areaFlowlayout;
    private TagFlowLayout tagFlowlayout;
    private LayoutInflater mInflater;
    private TagFlowLayout.OnTagClickListener mTagClickListener;
    private TagSelectListener tagSelectListener;

    /**
     * The same instance is reused across confirmations. The listener receives this object each
     * time, and its setters overwrite the previous choices.
     */
    private SelectedTagsEntity selectedTagsEntity;
    /**
     * These three lists are null until loadTags succeeds. initView, the confirm button and
     * restView all read them afterwards.
     */
    private List<TagEntity> stateTags;
    private List<TagEntity> areaTags;
    private List<TagEntity> tagTags;
    private TagsDTO tagsDTO;
    private Button sureButton;

    public ConditionView(Context context) {
        super( context );
    }

    public ConditionView(Context context, @Nullable AttributeSet attrs) {
        super( context, attrs );

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Consumes every touch that reaches the panel itself, so touches do not pass through to
        // views beneath it.
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        selectedTagsEntity = new SelectedTagsEntity();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate( R.layout.activity_fragment_main_condition, this);

        stateFlowlayout = (TagFlowLayout) this.findViewById(R.id.stateFlowlayout);
        areaFlowlayout = (TagFlowLayout) this.findViewById(R.id.areaFlowlayout);
        tagFlowlayout = (TagFlowLayout) this.findViewById(R.id.tagFlowlayout);
        sureButton = (Button) this.findViewById( R.id.sureButton );

        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first selected position of each group and looks up the tag in the
                // matching list. This needs the tags loaded and a selection in each group, which
                // createAdapter's preselection and the click listener provide.
                selectedTagsEntity.setStateTag( stateTags.get((Integer)stateFlowlayout.getSelectedList().toArray()[0]) );
                selectedTagsEntity.setAreaTag( areaTags.get((Integer)areaFlowlayout.getSelectedList().toArray()[0]) );
                selectedTagsEntity.setTagTag( tagTags.get((Integer)tagFlowlayout.getSelectedList().toArray()[0]) );
                if( tagSelectListener!=null ) tagSelectListener.success( selectedTagsEntity );
            }
        });

        // Keep one tag selected: clicking the selected tag again re-selects it
        mTagClickListener = new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TagFlowLayout flowLayout = ((TagFlowLayout)parent);
                if( flowLayout.getSelectedList().size()==0 ) flowLayout.getAdapter().setSelectedList( position );
                return false;
            }
        };

        // Adapters are attached only after this request succeeds, so the groups are empty until
        // then.
        loadTags();
    }

    /**
     * All three groups share one click listener, which acts on whichever group was clicked.
     */
    private void initView(){
        stateFlowlayout.setAdapter( createAdapter( stateTags ) );
        areaFlowlayout.setAdapter( createAdapter( areaTags ) );
        tagFlowlayout.setAdapter( createAdapter( tagTags ) );
        stateFlowlayout.setOnTagClickListener( mTagClickListener );
        areaFlowlayout.setOnTagClickListener( mTagClickListener );
        tagFlowlayout.setOnTagClickListener( mTagClickListener );
    }

    /**
     * Example: the user confirmed area index 2, then tapped area 0 without confirming. The first
     * selected position, 0, differs from 2, so the selection is set back to 2. This relies on
     * indices set in getView and needs a selection in each group.
     */
    public void restView(){
        if( (Integer)stateFlowlayout.getSelectedList().toArray()[0] != selectedTagsEntity.getStateTag().getIndex() ) stateFlowlayout.getAdapter().setSelectedList( selectedTagsEntity.getStateTag().getIndex() );
        if( (Integer)areaFlowlayout.getSelectedList().toArray()[0] != selectedTagsEntity.getAreaTag().getIndex() ) areaFlowlayout.getAdapter().setSelectedList( selectedTagsEntity.getAreaTag().getIndex() );
        if( (Integer)tagFlowlayout.getSelectedList().toArray()[0] != selectedTagsEntity.getTagTag().getIndex() ) tagFlowlayout.getAdapter().setSelectedList( selectedTagsEntity.getTagTag().getIndex() );
    }

    private TagAdapter createAdapter(final List<TagEntity> list) {
        TagAdapter adapter = new TagAdapter<TagEntity>(list) {
            @Override
            public View getView(FlowLayout parent, int position, TagEntity tag) {
                // Records the tag's position so restView can map the saved tag back to its place.
                // For items [A, B, C], the indices become 0, 1 and 2.
                tag.setIndex( position );
                return getTagView( tag );
            }
        };
        // The first tag starts selected, matching the defaults loadTags stores in
        // selectedTagsEntity. An empty list gets no selection.
        if( list.size()>0 ) adapter.setSelectedList( 0 );
        return adapter;
    }

    private View getTagView(TagEntity tag){
        // Inflated with no parent and not attached; the view is returned to the adapter's getView.
        TextView view = (TextView) mInflater.inflate( R.layout.activity_fragment_main_condition_tag, null, false );
        view.setText( tag.getName() );
        return view;
    }

    private void loadTags() {
        RetrofitFactory.getRetrofitProxy(2, ActivityService.class, false)
                .getTags("0")
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new BaseObserver<TagsDTO>(getContext()) {
                    @Override
                    protected void onHandleSuccess(TagsDTO mTagsDTO) {
                        // Each group's list sits under the "items" key. The first entry of each
                        // becomes the default confirmed choice, so each list must be non-empty
                        // here.
                        stateTags = mTagsDTO.getState().get("items");
                        areaTags = mTagsDTO.getArea().get("items");
                        tagTags = mTagsDTO.getTag().get("items");
                        selectedTagsEntity.setStateTag( stateTags.get(0) );
                        selectedTagsEntity.setAreaTag( areaTags.get(0) );
                        selectedTagsEntity.setTagTag( tagTags.get(0) );
                        // Adapters are built only now, because they need these lists.
                        initView();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg errorMsg) {
                        // On failure, the lists stay null and no adapter is attached.
                        super.onHandleError(errorMsg);
                    }
                });
    }

    public TagSelectListener getTagSelectListener() {
        return tagSelectListener;
    }

    /**
     * The listener is optional. Confirming without one still updates selectedTagsEntity.
     */
    public void setTagSelectListener(TagSelectListener tagSelectListener) {
        this.tagSelectListener = tagSelectListener;
    }


    //事件监听
    public interface TagSelectListener {
        /**
         * 成功
         * @param selectedTagsEntity SelectedTagsEntity
         */
        void success(SelectedTagsEntity selectedTagsEntity);
    }
}
