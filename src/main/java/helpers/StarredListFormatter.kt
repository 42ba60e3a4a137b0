package helpers

import starred.StarredList

/** A starred list's name as the screens show it. */
object StarredListFormatter {
    fun format(starredList: StarredList): String = "\"" + starredList.name + "\""
}
