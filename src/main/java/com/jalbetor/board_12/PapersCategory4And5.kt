/*
 * Appends the two 2019 rows of each D.El.Ed course; subject index i stands for course 501 + i,
 * category 4 with medium en and category 5 with hi, so each level has the 10 books BrowseTest
 * counts. No course gets 2018 rows.
 */
package com.jalbetor.board_12

import com.jalbetor.model.ChapterModel

import java.util.ArrayList

/** D.El.Ed papers for courses 501-510: level 4 in English, level 5 in Hindi (subject index 0 is course 501). */
object PapersCategory4And5 {
    /**
     * Adds the question paper of [course] in [medium] for [year] and right after it its answers,
     * whose password opens the paper. Files go under "deled/<course>_<medium>/".
     */
    private fun pair(list: ArrayList<ChapterModel>, course: Int, medium: String, year: Int = 2019) {
        // Example: course 505 and medium hi give 505_hi, the folder deled/505_hi/ and the files
        // deled_505_hi_2019_q.pdf and deled_505_hi_2019_a.pdf, so each course and medium has its
        // own folder.
        val name = "${course}_$medium"
        val folder = "deled/$name/"
        // Unlike the school sets, the subtitle names the course and December instead of April.
        list.add(ChapterModel("Question Paper $year", "deled_${name}_${year}_q.pdf", folder, null, "Course $course, December $year", null))
        // The password joins the de prefix, the course, the medium and the year without
        // separators; courses are three digits and media two letters, so no two rows share one.
        list.add(ChapterModel("Answers $year", "deled_${name}_${year}_a.pdf", folder, null, "Course $course, marking scheme $year", arrayOf("de$course$medium$year")))
    }

    fun addCategory4Subject0(list: ArrayList<ChapterModel>) = pair(list, 501, "en")
    fun addCategory4Subject1(list: ArrayList<ChapterModel>) = pair(list, 502, "en")
    fun addCategory4Subject2(list: ArrayList<ChapterModel>) = pair(list, 503, "en")
    fun addCategory4Subject3(list: ArrayList<ChapterModel>) = pair(list, 504, "en")
    fun addCategory4Subject4(list: ArrayList<ChapterModel>) = pair(list, 505, "en")
    fun addCategory4Subject5(list: ArrayList<ChapterModel>) = pair(list, 506, "en")
    fun addCategory4Subject6(list: ArrayList<ChapterModel>) = pair(list, 507, "en")
    fun addCategory4Subject7(list: ArrayList<ChapterModel>) = pair(list, 508, "en")
    fun addCategory4Subject8(list: ArrayList<ChapterModel>) = pair(list, 509, "en")
    fun addCategory4Subject9(list: ArrayList<ChapterModel>) = pair(list, 510, "en")

    fun addCategory5Subject0(list: ArrayList<ChapterModel>) = pair(list, 501, "hi")
    fun addCategory5Subject1(list: ArrayList<ChapterModel>) = pair(list, 502, "hi")
    fun addCategory5Subject2(list: ArrayList<ChapterModel>) = pair(list, 503, "hi")
    fun addCategory5Subject3(list: ArrayList<ChapterModel>) = pair(list, 504, "hi")
    fun addCategory5Subject4(list: ArrayList<ChapterModel>) = pair(list, 505, "hi")
    fun addCategory5Subject5(list: ArrayList<ChapterModel>) = pair(list, 506, "hi")
    fun addCategory5Subject6(list: ArrayList<ChapterModel>) = pair(list, 507, "hi")
    fun addCategory5Subject7(list: ArrayList<ChapterModel>) = pair(list, 508, "hi")
    fun addCategory5Subject8(list: ArrayList<ChapterModel>) = pair(list, 509, "hi")
    fun addCategory5Subject9(list: ArrayList<ChapterModel>) = pair(list, 510, "hi")
}
