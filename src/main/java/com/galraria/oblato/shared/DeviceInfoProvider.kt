/*
 * Declares the machine facts that a report carries, and gathers them on the desktop from JVM
 * system properties, the local host name, the operating-system management bean and AWT.
 */
package com.galraria.oblato.shared

import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import java.io.File
import java.lang.management.ManagementFactory
import java.net.InetAddress

/**
 * What a report tells of the machine it came from; sizes are in bytes.
 */
interface DeviceInfoProvider {
    val deviceId: String
    val deviceName: String
    val deviceModel: String
    val deviceManufacturer: String
    val APILevel: String
    val OSVersion: String
    val availableStorage: Long
    val totalRAM: Long
    val screenResolution: String
}

/**
 * This machine as the JVM sees it; the API level is the Java version.
 */
class DesktopDeviceInfoProvider : DeviceInfoProvider {
    /**
     * Falls back to "unknown" when the local host cannot be resolved. deviceId below reads this
     * value, and initializers run in declaration order, so this property must stay declared first.
     */
    override val deviceName: String = runCatching { InetAddress.getLocalHost().hostName }.getOrDefault("unknown")
    override val deviceId: String = "${System.getProperty("user.name")}@$deviceName"
    override val deviceModel: String = System.getProperty("os.arch")
    override val deviceManufacturer: String = System.getProperty("java.vendor")
    override val APILevel: String = System.getProperty("java.specification.version")
    override val OSVersion: String = "${System.getProperty("os.name")} ${System.getProperty("os.version")}"
    /**
     * This is a getter, so each read asks the disk again for the bytes this JVM may use on the
     * file system of the home folder.
     */
    override val availableStorage: Long get() = File(System.getProperty("user.home")).usableSpace
    /**
     * Read once, at construction; the cast needs the com.sun.management form of the bean.
     */
    override val totalRAM: Long =
        (ManagementFactory.getOperatingSystemMXBean() as com.sun.management.OperatingSystemMXBean).totalMemorySize
    /**
     * Computed on each read: a headless JVM has no screen and reports "none", otherwise the result
     * reads like 1920x1080.
     */
    override val screenResolution: String
        get() = if (GraphicsEnvironment.isHeadless()) "none" else Toolkit.getDefaultToolkit().screenSize.let { "${it.width}x${it.height}" }
}
