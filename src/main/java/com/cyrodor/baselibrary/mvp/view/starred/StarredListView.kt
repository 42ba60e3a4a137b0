/*
 * Shows the user's starred lists, lets them create, rename, delete or clear lists, add or remove
 * one word, or pick a list to hand back to the caller. onCreate sets the theme and presenter,
 * inflates the binding, and reads the intent extras, which set word and selection mode.
 * populateStaticData then loads lists through the presenter and binds them to the recycler.
 * Adapter callbacks run mutation helpers that write through AppComponentLocator and then call
 * populateStaticData again. One name form serves both create and edit, with editStarredList
 * marking the list being edited; the form's visibility and that field are saved and restored with
 * instance state.
 */
package com.cyrodor.baselibrary.mvp.view.starred

import adapter.StarredListAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity2
import callbacks.StarredListCallbacks
import com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryListNonSingleTaskView
import config.GameConfig
import data.AppComponentLocator
import databinding.StarredListBinding
import decoration.SpacingItemDecoration
import dialogs.DialogUtils
import model.CharacterItem
import helpers.ButtonBackgroundHelper
import helpers.StarredListFormatter
import keyboard.KeyboardUtils
import starred.StarredList
import presenter.StarredListPresenter
import res.ColorIds
import res.ColorRes
import res.DimenResources
import res.StringRes
import res.ViewIds
import java.util.ArrayList

class StarredListView : BaseActivity2(), StarredListCallbacks {

    private lateinit var binding: StarredListBinding

    private var adapter: StarredListAdapter? = null
    /**
     * Word being added to or removed from lists, set only from the "word" extra; addWordToList and
     * removeWordFromList dereference it with !!, so those callbacks need the extra to have been
     * supplied.
     */
    private var word: CharacterItem? = null
    /**
     * True when the caller asked for a list to be picked; it decides whether populateRecyclerView
     * appends its trailing null entry and is passed on to the adapter.
     */
    private var starredListSelectionMode: Boolean = false
    /**
     * List currently loaded into the edit form: set by onEditStarredList, cleared by
     * hideNameContainer, and carried across recreation through instance state.
     */
    private var editStarredList: StarredList? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme is applied before the layout is inflated, since Android applies a theme only
        // to views created after it is set.
        setAppTheme(AppComponentLocator.getInstance().getAppTheme(this))
        presenter = StarredListPresenter(this)
        setScreenOrientation()

        // The binding is assigned before super.onCreate, so any override reached from the base
        // onCreate that reads the lateinit binding finds it initialized.
        binding = StarredListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.onCreate(savedInstanceState)

        setScreenTag(StarredListView::class.java.simpleName)

        initBundledData()

        populateStaticData()

        prepareRecyclerViewLayoutManager(presenter.getLayoutType(), true)
    }

    override fun initBundledData() {
        super.initBundledData()

        val extras = intent.extras

        if (extras != null) {
            if (extras.containsKey("word")) {
                // The cast is to a nullable type, so a null stored under "word" gives word = null
                // and the title shows whatever getWordText returns for null.
                word = extras.getSerializable("word") as CharacterItem?
                setAppTitle(
                    getString(StringRes.addToListTitle) + " " + getWordText(word), ColorIds.titleColor
                )
            }

            // Both extras may be present; this title is set second, so in selection mode it
            // replaces the add-to-list title.
            if (extras.containsKey("STARRED_LIST_SELECTION")) {
                setAppTitle(
                    getString(StringRes.selectStarredList), ColorIds.titleColor
                )

                starredListSelectionMode = true
            }
        }
    }

    /**
     * Runs at startup, after every mutation and in onRestart: the presenter reloads the lists and
     * the fresh list is handed to populateRecyclerView.
     */
    override fun populateStaticData() {
        super.populateStaticData()
        (presenter as StarredListPresenter).loadStarredLists()
        populateRecyclerView(
            (presenter as StarredListPresenter).getStarredLists()
        )
    }

    override fun setupClickListeners() {
        super.setupClickListeners()


        binding.btnEnterName.setOnClickListener {
            // Only exactly empty text is rejected; the name is otherwise passed as typed.
            if (binding.txtListName.text.toString().isEmpty()) {
                Toast.makeText(this, getString(StringRes.listNameEmpty), Toast.LENGTH_SHORT).show()
            } else {
                // createStarredList reloads the recycler and hides the keyboard before the form is
                // hidden and cleared.
                createStarredList(binding.txtListName.text.toString())

                hideNameContainer()

                binding.txtListName.setText("")

                Toast.makeText(this, getString(StringRes.listCreated), Toast.LENGTH_SHORT).show()
            }
        }

        binding.btnEditName.setOnClickListener {
            if (binding.txtListName.text.toString().isEmpty()) {
                Toast.makeText(this, getString(StringRes.listNameEmpty), Toast.LENGTH_SHORT).show()
            } else {
                // With no list under edit, nothing is saved and no toast shows, but the form is
                // still closed and emptied.
                if (editStarredList != null) {
                    updateStarredList(binding.txtListName.text.toString(), editStarredList!!)

                    Toast.makeText(this, getString(StringRes.listUpdated), Toast.LENGTH_SHORT).show()
                }

                hideNameContainer()

                binding.txtListName.setText("")
            }
        }

        // Tapping the form's backdrop goes through onBackPressed, which closes the form because it
        // is visible at that point.
        binding.containerListName.setOnClickListener {
            onBackPressed()
        }
    }

    override fun setupLayout() {
        super.setupLayout()

        setRoundCorners(binding.txtListName)

        setRecyclerView(findViewById<RecyclerView>(ViewIds.recyclerView))

        setAppTitle(getString(StringRes.starredLists), ColorIds.titleColor)

        toolbarView()

        setBackButtonVisibility()

        applyFont(binding.txtFormTitle, GameConfig.StyleSet.getTitleFont())
        applyFont(binding.btnEnterName, GameConfig.StyleSet.getButtonFont())
        applyFont(binding.btnEditName, GameConfig.StyleSet.getButtonFont())

        setRoundCorners(binding.btnEnterName)
        setRoundCorners(binding.btnEditName)

        // Only app types 2 and 22 replace the two form buttons' backgrounds with one built from
        // buttonColor.
        if (GameConfig.getAppType() == 2 || GameConfig.getAppType() == 22) {
            binding.btnEnterName.background = ButtonBackgroundHelper.getButtonBackground(
                this, ContextCompat.getColor(this, ColorRes.buttonColor)
            )

            binding.btnEditName.background = ButtonBackgroundHelper.getButtonBackground(
                this, ContextCompat.getColor(this, ColorRes.buttonColor)
            )
        }
    }

    /*
     * Buttons
     */
    override fun addButtonClick() {
        // Non-premium users are limited to three lists: with 2 existing lists the form opens, with
        // 3 the upgrade dialog shows instead.
        when (GameConfig.isPremium() || AppComponentLocator.getInstance().getStarredListCount(
            this
        ) < 3) {
            true -> showNewListForm()
            false -> upgradeAppDialog()
        }
    }

    /*
     * Callbacks
     */
    override fun onAddWordToList(requestCode: Int, starredList: StarredList) {
        addWordToList(starredList.id)
        var message = getString(StringRes.addedToTheList)
        // The translated template carries MY_WORD and MY_LIST placeholders that are replaced with
        // the word text and the formatted list name.
        message = message.replace(
            "MY_WORD",
            getWordText(word)
        )
        message = message.replace(
            "MY_LIST",
            StarredListFormatter.format(starredList)
        )
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

        populateStaticData()
    }

    override fun onStarredListClick(requestCode: Int, starredList: StarredList) {

        val extras = intent.extras

        // In selection mode a list qualifies only with at least 10 words: 10 words returns it as
        // the result, while 9 shows a confirm dialog with request code 1040.
        if (extras?.containsKey("STARRED_LIST_SELECTION") == true) {
            if (AppComponentLocator.getInstance().getStarredListWords(this, starredList.id).size >= 10) {
                // The result is this activity's own launch intent with the picked list written
                // over the STARRED_LIST_SELECTION key.
                val resultIntent = intent.putExtra("STARRED_LIST_SELECTION", starredList)
                setResult(RESULT_OK, resultIntent)

                closeView()
            } else {
                DialogUtils.showConfirmDialog(this, this,
                    getString(StringRes.notEnoughWordsInList),
                    getString(StringRes.notEnoughWordsTitle),
                    getString(StringRes.cancel),
                    getString(StringRes.addWords), 1040, "", -1)
            }
            return
        }

        openStarredListDictionary(starredList)
    }

    override fun onRemoveWordFromList(requestCode: Int, starredList: StarredList) {
        removeWordFromList(starredList.id)
        var message = getString(StringRes.removedFromTheList)
        message = message.replace(
            "MY_WORD",
            getWordText(word)
        )
        message = message.replace(
            "MY_LIST",
            StarredListFormatter.format(starredList)
        )
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

        populateStaticData()
    }

    override fun onEditStarredList(requestCode: Int, starredList: StarredList) {
        editStarredList = starredList
        showEditListForm(starredList)
    }

    override fun onDeleteStarredList(requestCode: Int, starredList: StarredList) {
        // The message appends the list name and its current word count; request code 1037 and the
        // list id come back as requestCode and objectId in onDialogAccept.
        DialogUtils.showConfirmDialog(this, this,
            getString(StringRes.deleteStarredListQuestion) + "\n\n" + StarredListFormatter.format(starredList) + " (" + getString(
                StringRes.words
            ) + ": " + AppComponentLocator.getInstance().getStarredListWordCount(this, starredList.id) + ")",
            getString(StringRes.deleteList),
            getString(StringRes.cancel),
            getString(StringRes.deleteListConfirm), 1037, "", starredList.id)
    }

    override fun onDialogAccept(requestCode: Int, tag: String?, objectId: Int) {
        // 1037 deletes the list, 1038 only empties it, and both then reload; other codes, such as
        // 1040, skip this branch.
        when (requestCode) {
            1037 -> {
                deleteStarredList(objectId)
                Toast.makeText(this, getString(StringRes.starredListDeleted), Toast.LENGTH_SHORT).show()
                populateStaticData()
            }
            1038 -> {
                removeStarredList(objectId)
                Toast.makeText(this, getString(StringRes.starredListRemoved), Toast.LENGTH_SHORT).show()
                populateStaticData()
            }
            else -> {
            }
        }

        // The base class is called for every code, including those handled above.
        super.onDialogAccept(requestCode, tag, objectId)
    }

    /*
     * Utils
     */
    override fun onBackPressed() {
        // close the list name form if it is open
        if (binding.containerListName.visibility == View.VISIBLE) {
            hideNameContainer()
        } else {
            super.onBackPressed()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Restoring the form's visibility reopens a form that was open when the state was saved.
        binding.containerListName.visibility =
            savedInstanceState.getInt("containerListNameVisibility")

        // The key is written only when a list was under edit, so its absence leaves
        // editStarredList null.
        if (savedInstanceState.containsKey("editStarredList")) {
            editStarredList =
                savedInstanceState.getSerializable("editStarredList") as StarredList
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(
            "containerListNameVisibility",
            binding.containerListName.visibility
        )

        if (editStarredList != null) {
            outState.putSerializable("editStarredList", editStarredList)
        }
    }

    /*
     * Draw data
     */
    fun populateRecyclerView(starredLists: ArrayList<StarredList?>) {
        // an extra null entry is added outside of selection mode
        if (!starredListSelectionMode) {
            // The null is appended to the caller's list itself; with 3 lists the adapter gets 4
            // entries, the last one null.
            starredLists.add(null)
        }

        // Only the first call sets up the layout manager, spacing decoration, animator and
        // adapter; later calls just notify the existing adapter.
        if (adapter == null) {
            val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            setRecyclerViewLayoutManager(layoutManager)
            recyclerView?.layoutManager = getRecyclerViewLayoutManager()
            recyclerView?.addItemDecoration(
                SpacingItemDecoration(
                    0,
                    1,
                    resources.getDimensionPixelSize(DimenResources.listItemSpacing),
                    resources.getDimensionPixelSize(DimenResources.listItemSpacing)
                )
            )

            recyclerView?.itemAnimator = DefaultItemAnimator()
            recyclerView?.setHasFixedSize(true)

            // The adapter receives this list object together with word and the selection flag.
            adapter = StarredListAdapter(
                this,
                starredLists,
                word,
                starredListSelectionMode
            )

            recyclerView?.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }

        // Every call ends by dismissing the progress dialog and showing the content views.
        dismissProgressDialog()

        showViews()
    }

    /*
     * Utils
     */
    override fun onRestart() {
        super.onRestart()

        // Reloading on restart refreshes the lists after returning from another screen, such as
        // the dictionary opened from a list.
        populateStaticData()
    }

    /**
     * Opens the shared form in create mode: empty text, only the enter button visible.
     */
    fun showNewListForm() {
        binding.txtFormTitle?.text = getString(StringRes.newList)

        binding.txtListName?.setText("")

        binding.btnEnterName?.visibility = View.VISIBLE
        binding.btnEditName?.visibility = View.GONE

        binding.containerListName?.visibility = View.VISIBLE
    }

    /**
     * Opens the shared form prefilled with the list's name, with only the edit button visible, so
     * btnEditName saves against editStarredList.
     */
    fun showEditListForm(starredList: StarredList) {
        binding.txtFormTitle?.text = getString(StringRes.editList)

        binding.txtListName?.setText(starredList.name)

        binding.btnEnterName?.visibility = View.GONE
        binding.btnEditName?.visibility = View.VISIBLE

        binding.containerListName?.visibility = View.VISIBLE
    }

    fun hideNameContainer() {
        // Clearing the edit target here means a later create form cannot save against a list that
        // was edited before.
        editStarredList = null

        binding.containerListName?.visibility = View.GONE
    }

    /*
     * Mutations
     */
    fun addWordToList(starredListId: Int) {
        AppComponentLocator.getInstance().addWordToStarredList(
            this,
            starredListId, word!!
        )
    }

    fun deleteStarredList(starredListId: Int) {
        // The list's words are cleared first, then the list itself is deleted; removeStarredList
        // below does only the first step.
        AppComponentLocator.getInstance().clearStarredList(this, starredListId)
        AppComponentLocator.getInstance().deleteStarredList(
            this,
            starredListId
        )
    }

    fun removeStarredList(starredListId: Int) {
        AppComponentLocator.getInstance().clearStarredList(this, starredListId)
    }

    fun removeWordFromList(starredListId: Int) {
        AppComponentLocator.getInstance().removeWordFromStarredList(
            this,
            starredListId, word!!.id
        )
    }

    fun createStarredList(starredListName: String) {
        // Creates the list through the locator, then reloads so the new list appears before the
        // keyboard is hidden.
        AppComponentLocator.getInstance().createStarredList(this, starredListName, "")

        populateStaticData()

        KeyboardUtils.hideKeyboard(binding.txtListName)
    }

    /**
     * The parameter shadows the field of the same name; the caller passes the field's value after
     * its null check.
     */
    fun updateStarredList(starredListName: String, editStarredList: StarredList) {
        AppComponentLocator.getInstance().updateStarredList(this, starredListName,
            editStarredList
        )

        populateStaticData()

        KeyboardUtils.hideKeyboard(binding.txtListName)
    }

    /*
     * Starred list dictionary
     */
    fun openStarredListDictionary(starredList: StarredList) {
        // Opens the dictionary screen limited to this list, marked by IS_STARRED and carrying the
        // list under STARRED_LIST.
        val starredListDictionary = Intent(this, DictionaryListNonSingleTaskView::class.java)
        starredListDictionary.putExtra("IS_STARRED", true)
        starredListDictionary.putExtra("STARRED_LIST", starredList)

        startActivity(starredListDictionary)
    }
}
