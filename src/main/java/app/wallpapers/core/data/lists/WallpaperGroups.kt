package app.wallpapers.core.data.lists

import com.eltevel.core.models.Wallpaper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * The server's wallpaper lists by name ("new", "top"). A screen that observes a list gets it as soon
 * as it is put, and again on every later put.
 */
object WallpaperGroups {
    private val groups = ConcurrentHashMap<String, BehaviorSubject<List<Wallpaper>>>()

    private fun group(name: String) = groups.getOrPut(name) { BehaviorSubject.create() }

    fun put(name: String, wallpapers: List<Wallpaper>) = group(name).onNext(wallpapers)

    fun get(name: String): List<Wallpaper> = group(name).value ?: emptyList()

    fun observe(name: String): Observable<List<Wallpaper>> = group(name)
}
