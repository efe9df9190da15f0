/*
 * Appends the paper rows of Sr. Secondary books to a caller's list; each public method adds one
 * book's rows through pair, which derives folder, file names, subtitles and the answer password
 * from the book name and year. A book with a 2018 call gets four rows in the order 2019 question,
 * 2019 answers, 2018 question, 2018 answers, and the rest get two. Level 0 has 4 shared + 21 own +
 * 1 last = 26 methods and level 1 has 4 + 17 + 1 = 22, the book counts BrowseTest expects.
 */
package com.jalbetor.board_12

import com.jalbetor.model.ChapterModel

import java.util.ArrayList

/** Sr. Secondary papers: subjects 0-3 and the last one shared by levels 0 (English medium) and 1 (Hindi medium), the rest per level. */
object PapersCategory0And1 {
    /**
     * Adds the question paper of [year] and right after it its answers, whose password opens the
     * paper. Files go under "srsec/<name>/" and are named after [name], so they differ per book.
     */
    private fun pair(list: ArrayList<ChapterModel>, name: String, year: Int = 2019) {
        // Example: pair(list, "maths_en", 2018) appends "Question Paper 2018" with
        // srsec_maths_en_2018_q.pdf and then "Answers 2018" with srsec_maths_en_2018_a.pdf, both
        // under srsec/maths_en/; the name sits in both folder and file, so two books never share a
        // file.
        val folder = "srsec/$name/"
        // The question row has a null path and null passwords, and its subtitle is April of the
        // given year for every book.
        list.add(ChapterModel("Question Paper $year", "srsec_${name}_${year}_q.pdf", folder, null, "April $year", null))
        // The answer row's single password is the name with all underscores removed followed by
        // the year, so the _en and _hi books of one subject get different passwords.
        list.add(ChapterModel("Answers $year", "srsec_${name}_${year}_a.pdf", folder, null, "Marking scheme $year", arrayOf(name.replace("_", "") + year)))
    }

    /**
     * The first row added for the Hindi book is its 2019 question paper, srsec_hindi_2019_q.pdf,
     * which DownloadTest serves and uses as row 0.
     */
    fun addSubject0(list: ArrayList<ChapterModel>) { pair(list, "hindi"); pair(list, "hindi", 2018) }
    fun addSubject1(list: ArrayList<ChapterModel>) { pair(list, "english"); pair(list, "english", 2018) }
    fun addSubject2(list: ArrayList<ChapterModel>) = pair(list, "bengali")
    fun addSubject3(list: ArrayList<ChapterModel>) = pair(list, "yoga")

    /**
     * From index 4 on the subjects differ per level: category 0 runs to 24 and category 1 to 20,
     * so one index can name different books, such as 13 for accountancy_en but homescience_hi.
     */
    fun addCategory0Subject4(list: ArrayList<ChapterModel>) { pair(list, "maths_en"); pair(list, "maths_en", 2018) }
    fun addCategory0Subject5(list: ArrayList<ChapterModel>) = pair(list, "physics_en")
    fun addCategory0Subject6(list: ArrayList<ChapterModel>) = pair(list, "chemistry_en")
    fun addCategory0Subject7(list: ArrayList<ChapterModel>) = pair(list, "biology_en")
    fun addCategory0Subject8(list: ArrayList<ChapterModel>) = pair(list, "history_en")
    fun addCategory0Subject9(list: ArrayList<ChapterModel>) = pair(list, "geography_en")
    fun addCategory0Subject10(list: ArrayList<ChapterModel>) = pair(list, "polscience_en")
    fun addCategory0Subject11(list: ArrayList<ChapterModel>) = pair(list, "economics_en")
    fun addCategory0Subject12(list: ArrayList<ChapterModel>) = pair(list, "business_en")
    fun addCategory0Subject13(list: ArrayList<ChapterModel>) = pair(list, "accountancy_en")
    fun addCategory0Subject14(list: ArrayList<ChapterModel>) = pair(list, "homescience_en")
    fun addCategory0Subject15(list: ArrayList<ChapterModel>) = pair(list, "psychology_en")
    fun addCategory0Subject16(list: ArrayList<ChapterModel>) = pair(list, "computer_en")
    fun addCategory0Subject17(list: ArrayList<ChapterModel>) = pair(list, "sociology_en")
    fun addCategory0Subject18(list: ArrayList<ChapterModel>) = pair(list, "painting_en")
    fun addCategory0Subject19(list: ArrayList<ChapterModel>) = pair(list, "masscomm_en")
    fun addCategory0Subject20(list: ArrayList<ChapterModel>) = pair(list, "dataentry_en")
    fun addCategory0Subject21(list: ArrayList<ChapterModel>) = pair(list, "envscience_en")
    fun addCategory0Subject22(list: ArrayList<ChapterModel>) = pair(list, "tourism_en")
    fun addCategory0Subject23(list: ArrayList<ChapterModel>) = pair(list, "law_en")
    fun addCategory0Subject24(list: ArrayList<ChapterModel>) = pair(list, "library_en")

    fun addCategory1Subject4(list: ArrayList<ChapterModel>) { pair(list, "maths_hi"); pair(list, "maths_hi", 2018) }
    fun addCategory1Subject5(list: ArrayList<ChapterModel>) = pair(list, "physics_hi")
    fun addCategory1Subject6(list: ArrayList<ChapterModel>) = pair(list, "chemistry_hi")
    fun addCategory1Subject7(list: ArrayList<ChapterModel>) = pair(list, "biology_hi")
    fun addCategory1Subject8(list: ArrayList<ChapterModel>) = pair(list, "history_hi")
    fun addCategory1Subject9(list: ArrayList<ChapterModel>) = pair(list, "geography_hi")
    fun addCategory1Subject10(list: ArrayList<ChapterModel>) = pair(list, "polscience_hi")
    fun addCategory1Subject11(list: ArrayList<ChapterModel>) = pair(list, "economics_hi")
    fun addCategory1Subject12(list: ArrayList<ChapterModel>) = pair(list, "business_hi")
    fun addCategory1Subject13(list: ArrayList<ChapterModel>) = pair(list, "homescience_hi")
    fun addCategory1Subject14(list: ArrayList<ChapterModel>) = pair(list, "psychology_hi")
    fun addCategory1Subject15(list: ArrayList<ChapterModel>) = pair(list, "masscomm_hi")
    fun addCategory1Subject16(list: ArrayList<ChapterModel>) = pair(list, "dataentry_hi")
    fun addCategory1Subject17(list: ArrayList<ChapterModel>) = pair(list, "envscience_hi")
    fun addCategory1Subject18(list: ArrayList<ChapterModel>) = pair(list, "tourism_hi")
    fun addCategory1Subject19(list: ArrayList<ChapterModel>) = pair(list, "law_hi")
    fun addCategory1Subject20(list: ArrayList<ChapterModel>) = pair(list, "library_hi")

    /**
     * Shared by both levels and counted after each level's own subjects; adds only the two 2019
     * rows of the knowledge book.
     */
    fun addLastSubject(list: ArrayList<ChapterModel>) = pair(list, "knowledge")
}
