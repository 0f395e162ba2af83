/*
 * Selects which province list TableProducer.MakeOneTable lays out.
 */
package cn.obnotra.iov.app.car;

public enum TableType {

	ALL, AToH, IToP, QToZ
}
