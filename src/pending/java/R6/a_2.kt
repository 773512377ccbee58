package R6

interface a_2<T> {
    public fun a(): T6.e

    public fun b(decoder: U6.d_2): T
}
