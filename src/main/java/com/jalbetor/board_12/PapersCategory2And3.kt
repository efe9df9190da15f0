/*
 * Appends the paper rows of Secondary books in the same way, with sec in place of srsec for
 * folders and files and a sec prefix on passwords. hindi, english and maths add 2018 rows after
 * their 2019 rows, the rest only 2019. Level 2 has 3 shared + 11 own + 1 last = 15 methods and
 * level 3 has 3 + 7 + 1 = 11, the counts BrowseTest expects.
 */
package com.jalbetor.board_12

import com.jalbetor.model.ChapterModel

import java.util.ArrayList

/** Secondary papers: subjects 0-2 and the last one shared by levels 2 (English medium) and 3 (Hindi medium), the rest per level. */
object PapersCategory2And3 {
    /**
     * Adds the question paper of [year] and right after it its answers, whose password opens the
     * paper. Files go under "sec/<name>/" and are named after [name], so they differ per book.
     */
    private fun pair(list: ArrayList<ChapterModel>, name: String, year: Int = 2019) {
        // Example: pair(list, "science_hi") takes the default year 2019, giving the folder
        // sec/science_hi/ with sec_science_hi_2019_q.pdf and sec_science_hi_2019_a.pdf.
        val folder = "sec/$name/"
        list.add(ChapterModel("Question Paper $year", "sec_${name}_${year}_q.pdf", folder, null, "April $year", null))
        // The sec before the underscore-free name and year keeps a Secondary book's password apart
        // from that of the Sr. Secondary book with the same name, such as hindi, english or yoga.
        list.add(ChapterModel("Answers $year", "sec_${name}_${year}_a.pdf", folder, null, "Marking scheme $year", arrayOf("sec" + name.replace("_", "") + year)))
    }

    fun addSubject0(list: ArrayList<ChapterModel>) { pair(list, "hindi"); pair(list, "hindi", 2018) }
    fun addSubject1(list: ArrayList<ChapterModel>) { pair(list, "english"); pair(list, "english", 2018) }
    fun addSubject2(list: ArrayList<ChapterModel>) = pair(list, "yoga")

    /**
     * Indexes start at 3 because the shared set ends at 2; category 2 runs to 13 and category 3 to
     * 9, so the same index can name different books.
     */
    fun addCategory2Subject3(list: ArrayList<ChapterModel>) { pair(list, "maths_en"); pair(list, "maths_en", 2018) }
    fun addCategory2Subject4(list: ArrayList<ChapterModel>) = pair(list, "science_en")
    fun addCategory2Subject5(list: ArrayList<ChapterModel>) = pair(list, "socscience_en")
    fun addCategory2Subject6(list: ArrayList<ChapterModel>) = pair(list, "economics_en")
    fun addCategory2Subject7(list: ArrayList<ChapterModel>) = pair(list, "business_en")
    fun addCategory2Subject8(list: ArrayList<ChapterModel>) = pair(list, "homescience_en")
    fun addCategory2Subject9(list: ArrayList<ChapterModel>) = pair(list, "psychology_en")
    fun addCategory2Subject10(list: ArrayList<ChapterModel>) = pair(list, "culture_en")
    fun addCategory2Subject11(list: ArrayList<ChapterModel>) = pair(list, "sociology_en")
    fun addCategory2Subject12(list: ArrayList<ChapterModel>) = pair(list, "painting_en")
    fun addCategory2Subject13(list: ArrayList<ChapterModel>) = pair(list, "accountancy_en")

    fun addCategory3Subject3(list: ArrayList<ChapterModel>) { pair(list, "maths_hi"); pair(list, "maths_hi", 2018) }
    fun addCategory3Subject4(list: ArrayList<ChapterModel>) = pair(list, "science_hi")
    fun addCategory3Subject5(list: ArrayList<ChapterModel>) = pair(list, "economics_hi")
    fun addCategory3Subject6(list: ArrayList<ChapterModel>) = pair(list, "business_hi")
    fun addCategory3Subject7(list: ArrayList<ChapterModel>) = pair(list, "homescience_hi")
    fun addCategory3Subject8(list: ArrayList<ChapterModel>) = pair(list, "psychology_hi")
    fun addCategory3Subject9(list: ArrayList<ChapterModel>) = pair(list, "painting_hi")

    fun addLastSubject(list: ArrayList<ChapterModel>) = pair(list, "knowledge")
}
