/*
 * Opens the story whose id or title matches the CARACTERER_TO_OPEN extra and shows its title and
 * header image. If no story matches, or it has no parts, an error toast shows and the screen
 * closes. For a non-premium user, any story other than the first in the list shows the premium
 * dialog instead. Otherwise the story is loaded and its words are laid out in a flexbox list. Each
 * play tap highlights the current part's sentence, shows its translation and plays its text, then
 * moves on to the next part.
 */
package readthestory

import android.os.Bundle
import android.view.View
import android.widget.Toast
import adapters.AdManager
import base.BaseActivity2
import billing.PurchaseManager
import com.cyrodor.baselibrary.mvp.model.stories.Story
import com.google.android.flexbox.FlexboxLayoutManager
import data.AppComponentLocator
import databinding.StoryDetailBinding
import helpers.ResourceHelper
import listeners.StoryItemListener
import managers.InterstitialAdManager
import managers.StoryLoader
import res.StringRes
import res.ViewIds

/**
 * The story a notification names (CARACTERER_TO_OPEN: its id or title), read part by part: each tap on play reads
 * the next part aloud, highlights its words and shows its translation. Like the story list, only the first story is
 * free.
 */
class ReadTheStoryView : BaseActivity2(), StoryItemListener {
    private lateinit var binding: StoryDetailBinding
    private var story: Story? = null
    private var adapter: AdManager? = null
    /**
     * Index of the part the next play tap reads, starting at 0.
     */
    private var part = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setupWindow()
        binding = StoryDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        setScreenName(ReadTheStoryView::class.java.simpleName)
        val key = intent.getStringExtra("CARACTERER_TO_OPEN")
        val locator = AppComponentLocator.getInstance()
        val stories = locator.getStories(this)
        // The first match wins, by id or by title; a null extra matches only a story whose id or
        // title is null.
        val found = stories.firstOrNull { it.id == key || it.title == key }
        if (found == null || found.parts.isEmpty()) {
            Toast.makeText(this, getString(StringRes.storyLoadError), Toast.LENGTH_LONG).show()
            closeScreen()
            return
        }
        story = found
        setToolbarTitle(found.title, null)
        setBackButtonEnabled(true)
        hideProgress()
        setHeaderImage(ResourceHelper.INSTANCE.getImageResource(resources, packageName, found.id), getHeaderImageView())
        // Compared by identity with the first story, which is free. Any other story stops here
        // with the premium dialog, so play is never wired up.
        if (found !== stories.first() && !PurchaseManager.isPremium()) {
            showPremiumDialog()
            return
        }
        StoryLoader.getInstance().load(this, found)
        val words = findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.recyclerView)
        words.layoutManager = FlexboxLayoutManager(this)
        adapter = AdManager(this, found)
        words.adapter = adapter
        binding.translationText.text = getString(StringRes.translationPlaceholder)
        binding.playButton.setOnClickListener { readNextPart() }
    }

    /** Reads the next part (after the last, the first again). */
    private fun readNextPart() {
        // The !! holds because play is only wired up after story is set.
        val parts = story!!.parts
        val current = parts[part]
        adapter?.highlightSentence(current.sentence())
        binding.translationText.visibility = View.VISIBLE
        // A full stop is appended to the translation text.
        binding.translationText.text = current.translation + "."
        InterstitialAdManager.INSTANCE.play(this, current.text, null)
        // The index wraps around: with 3 parts it runs 0, 1, 2, 0, so after the last part the
        // first is read again.
        part = (part + 1) % parts.size
    }

    override fun onHanziClick(position: Int, simplified: String) = showHanziDetail(simplified)

    override fun onHanziLongClick(position: Int, simplified: String) = showHanziDetail(simplified)

    override fun onRequestDialog() {
    }

    override fun onStop() {
        super.onStop()
        // Stops playback started by readNextPart whenever the screen is no longer visible.
        InterstitialAdManager.INSTANCE.stop()
    }
}
