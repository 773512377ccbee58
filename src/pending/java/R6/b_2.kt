package R6

public interface b_2<T> : i_2<T>, a_2<T>
