/*
 * Checks the Java peers under src/main/java/mono against the Runtime and TypeManager stubs. Each
 * peer should have registered its own __md_methods table and a managed type, and a peer built with
 * its no-argument constructor should be recorded as activated as that type. register should refuse
 * table entries that match no declared native method, and an anonymous subclass should not be
 * recorded as activated.
 */
package mono

import java.io.File
import mono.android.Runtime
import mono.android.TypeManager
import mono.com.applovin.sdk.AppLovinAdLoadListenerImplementor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class JavaPeersTest {
    /**
     * A file src/main/java/mono/x/Y.java becomes the class name mono.x.Y, and Class.forName also
     * runs that class's static initializer.
     */
    private val peerClasses = File("src/main/java/mono").walk().filter { it.extension == "java" }
        .map { Class.forName(it.relativeTo(File("src/main/java")).path.removeSuffix(".java").replace('/', '.')) }.toList()

    @Test
    fun everyPeerRegistersItsMethodTableAndActivatesItsManagedPeer() {
        assertEquals(18, peerClasses.size)
        for (peerClass in peerClasses) {
            val peer = peerClass.getConstructor().newInstance()
            val table = peerClass.getField("__md_methods").get(null) as String
            assertEquals(peerClass.name, table, Runtime.getMethodTable(peerClass))
            assertNotNull(peerClass.name, Runtime.getManagedType(peerClass))
            assertEquals(peerClass.name, Runtime.getManagedType(peerClass), TypeManager.getActivatedType(peer))
        }
    }

    @Test
    fun aMethodTableEntryWithoutItsNativeMethodIsRefused() {
        val peerClass = AppLovinAdLoadListenerImplementor::class.java
        // Neither entry matches a declared native method, either by name or by JNI signature.
        for (entry in listOf("n_adMissing:(I)V:Handler:Invoker", "n_failedToReceiveAd:(J)V:Handler:Invoker")) {
            try {
                Runtime.register("Managed", peerClass, entry + "\n")
                throw AssertionError("accepted $entry")
            } catch (refused: IllegalArgumentException) {
            }
        }
    }

    @Test
    fun aSubclassIsNotActivatedAsItsParentsType() {
        // The test expects only instances of the peer class itself to be recorded, so this
        // instance looks up null.
        val peer = object : AppLovinAdLoadListenerImplementor() {}
        assertNull(TypeManager.getActivatedType(peer))
        assertNotNull(TypeManager.getActivatedType(AppLovinAdLoadListenerImplementor()))
    }
}
